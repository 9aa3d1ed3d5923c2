package com.dalverio.jce.provider.random;

/** Names the device's RSA key 84. */
public final class RsaKey84 extends KeyNumberRandom {
	public RsaKey84() {
		super(84);
	}
}
