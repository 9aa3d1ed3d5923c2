package com.dalverio.jce.provider.random;

/** Names the device's RSA key 52. */
public final class RsaKey52 extends KeyNumberRandom {
	public RsaKey52() {
		super(52);
	}
}
