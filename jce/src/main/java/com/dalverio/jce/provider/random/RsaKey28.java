package com.dalverio.jce.provider.random;

/** Names the device's RSA key 28. */
public final class RsaKey28 extends KeyNumberRandom {
	public RsaKey28() {
		super(28);
	}
}
