package com.dalverio.jce.provider.random;

/** Names the device's RSA key 1. */
public final class RsaKey1 extends KeyNumberRandom {
	public RsaKey1() {
		super(1);
	}
}
