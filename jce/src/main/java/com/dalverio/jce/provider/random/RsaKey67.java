package com.dalverio.jce.provider.random;

/** Names the device's RSA key 67. */
public final class RsaKey67 extends KeyNumberRandom {
	public RsaKey67() {
		super(67);
	}
}
