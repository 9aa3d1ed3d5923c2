package com.dalverio.jce.provider.random;

/** Names the device's RSA key 51. */
public final class RsaKey51 extends KeyNumberRandom {
	public RsaKey51() {
		super(51);
	}
}
