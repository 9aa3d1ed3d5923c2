package com.dalverio.jce.provider.random;

/** Names the device's RSA key 72. */
public final class RsaKey72 extends KeyNumberRandom {
	public RsaKey72() {
		super(72);
	}
}
