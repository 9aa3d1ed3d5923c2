package com.dalverio.jce.provider.random;

/** Names the device's RSA key 77. */
public final class RsaKey77 extends KeyNumberRandom {
	public RsaKey77() {
		super(77);
	}
}
