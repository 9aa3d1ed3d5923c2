package com.dalverio.jce.provider.random;

/** Names the device's RSA key 65. */
public final class RsaKey65 extends KeyNumberRandom {
	public RsaKey65() {
		super(65);
	}
}
