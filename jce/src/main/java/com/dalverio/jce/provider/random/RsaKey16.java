package com.dalverio.jce.provider.random;

/** Names the device's RSA key 16. */
public final class RsaKey16 extends KeyNumberRandom {
	public RsaKey16() {
		super(16);
	}
}
