package com.dalverio.jce.provider.random;

/** Names the device's RSA key 45. */
public final class RsaKey45 extends KeyNumberRandom {
	public RsaKey45() {
		super(45);
	}
}
