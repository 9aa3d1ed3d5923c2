package com.dalverio.jce.provider.random;

/** Names the device's RSA key 97. */
public final class RsaKey97 extends KeyNumberRandom {
	public RsaKey97() {
		super(97);
	}
}
