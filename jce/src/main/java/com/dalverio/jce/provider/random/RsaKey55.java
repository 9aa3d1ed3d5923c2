package com.dalverio.jce.provider.random;

/** Names the device's RSA key 55. */
public final class RsaKey55 extends KeyNumberRandom {
	public RsaKey55() {
		super(55);
	}
}
