package com.dalverio.jce.provider.random;

/** Names the device's RSA key 21. */
public final class RsaKey21 extends KeyNumberRandom {
	public RsaKey21() {
		super(21);
	}
}
