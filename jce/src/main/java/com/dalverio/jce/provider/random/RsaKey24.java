package com.dalverio.jce.provider.random;

/** Names the device's RSA key 24. */
public final class RsaKey24 extends KeyNumberRandom {
	public RsaKey24() {
		super(24);
	}
}
