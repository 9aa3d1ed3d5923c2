package com.dalverio.jce.provider.random;

/** Names the device's RSA key 49. */
public final class RsaKey49 extends KeyNumberRandom {
	public RsaKey49() {
		super(49);
	}
}
