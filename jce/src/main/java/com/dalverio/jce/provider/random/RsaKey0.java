package com.dalverio.jce.provider.random;

/** Names the device's RSA key 0. */
public final class RsaKey0 extends KeyNumberRandom {
	public RsaKey0() {
		super(0);
	}
}
