package com.dalverio.jce.provider.random;

/** Names the device's RSA key 22. */
public final class RsaKey22 extends KeyNumberRandom {
	public RsaKey22() {
		super(22);
	}
}
