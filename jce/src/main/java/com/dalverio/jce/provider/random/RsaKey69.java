package com.dalverio.jce.provider.random;

/** Names the device's RSA key 69. */
public final class RsaKey69 extends KeyNumberRandom {
	public RsaKey69() {
		super(69);
	}
}
