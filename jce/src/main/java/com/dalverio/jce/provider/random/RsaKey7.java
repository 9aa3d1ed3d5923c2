package com.dalverio.jce.provider.random;

/** Names the device's RSA key 7. */
public final class RsaKey7 extends KeyNumberRandom {
	public RsaKey7() {
		super(7);
	}
}
