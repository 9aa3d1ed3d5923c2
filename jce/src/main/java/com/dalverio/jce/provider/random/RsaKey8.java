package com.dalverio.jce.provider.random;

/** Names the device's RSA key 8. */
public final class RsaKey8 extends KeyNumberRandom {
	public RsaKey8() {
		super(8);
	}
}
