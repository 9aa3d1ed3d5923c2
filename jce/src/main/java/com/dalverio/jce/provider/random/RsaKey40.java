package com.dalverio.jce.provider.random;

/** Names the device's RSA key 40. */
public final class RsaKey40 extends KeyNumberRandom {
	public RsaKey40() {
		super(40);
	}
}
