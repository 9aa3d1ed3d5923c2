package com.dalverio.jce.provider.random;

/** Names the device's RSA key 47. */
public final class RsaKey47 extends KeyNumberRandom {
	public RsaKey47() {
		super(47);
	}
}
