package com.dalverio.jce.provider.random;

/** Names the device's RSA key 31. */
public final class RsaKey31 extends KeyNumberRandom {
	public RsaKey31() {
		super(31);
	}
}
