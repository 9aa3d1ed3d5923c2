package com.dalverio.jce.provider.random;

/** Names the device's RSA key 33. */
public final class RsaKey33 extends KeyNumberRandom {
	public RsaKey33() {
		super(33);
	}
}
