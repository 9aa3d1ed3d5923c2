package com.dalverio.jce.provider.random;

/** Names the device's RSA key 37. */
public final class RsaKey37 extends KeyNumberRandom {
	public RsaKey37() {
		super(37);
	}
}
