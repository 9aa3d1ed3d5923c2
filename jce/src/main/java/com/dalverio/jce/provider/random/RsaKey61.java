package com.dalverio.jce.provider.random;

/** Names the device's RSA key 61. */
public final class RsaKey61 extends KeyNumberRandom {
	public RsaKey61() {
		super(61);
	}
}
