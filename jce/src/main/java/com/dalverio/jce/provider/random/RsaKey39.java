package com.dalverio.jce.provider.random;

/** Names the device's RSA key 39. */
public final class RsaKey39 extends KeyNumberRandom {
	public RsaKey39() {
		super(39);
	}
}
