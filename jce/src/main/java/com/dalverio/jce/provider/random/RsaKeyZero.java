package com.dalverio.jce.provider.random;

/** Names the device's RSA key 0. */
public final class RsaKeyZero extends KeyNumberRandom {
	public RsaKeyZero() {
		super(0);
	}
}
