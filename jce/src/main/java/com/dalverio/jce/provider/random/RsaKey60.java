package com.dalverio.jce.provider.random;

/** Names the device's RSA key 60. */
public final class RsaKey60 extends KeyNumberRandom {
	public RsaKey60() {
		super(60);
	}
}
