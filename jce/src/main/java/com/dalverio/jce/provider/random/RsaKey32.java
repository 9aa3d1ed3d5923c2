package com.dalverio.jce.provider.random;

/** Names the device's RSA key 32. */
public final class RsaKey32 extends KeyNumberRandom {
	public RsaKey32() {
		super(32);
	}
}
