package com.dalverio.jce.provider.random;

/** Names the device's RSA key 70. */
public final class RsaKey70 extends KeyNumberRandom {
	public RsaKey70() {
		super(70);
	}
}
