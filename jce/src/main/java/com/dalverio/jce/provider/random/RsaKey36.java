package com.dalverio.jce.provider.random;

/** Names the device's RSA key 36. */
public final class RsaKey36 extends KeyNumberRandom {
	public RsaKey36() {
		super(36);
	}
}
