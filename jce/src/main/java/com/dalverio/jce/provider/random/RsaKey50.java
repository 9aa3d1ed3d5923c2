package com.dalverio.jce.provider.random;

/** Names the device's RSA key 50. */
public final class RsaKey50 extends KeyNumberRandom {
	public RsaKey50() {
		super(50);
	}
}
