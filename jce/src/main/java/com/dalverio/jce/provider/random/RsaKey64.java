package com.dalverio.jce.provider.random;

/** Names the device's RSA key 64. */
public final class RsaKey64 extends KeyNumberRandom {
	public RsaKey64() {
		super(64);
	}
}
