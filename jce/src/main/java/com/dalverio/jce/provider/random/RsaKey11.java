package com.dalverio.jce.provider.random;

/** Names the device's RSA key 11. */
public final class RsaKey11 extends KeyNumberRandom {
	public RsaKey11() {
		super(11);
	}
}
