package com.dalverio.jce.provider.random;

/** Names the device's RSA key 43. */
public final class RsaKey43 extends KeyNumberRandom {
	public RsaKey43() {
		super(43);
	}
}
