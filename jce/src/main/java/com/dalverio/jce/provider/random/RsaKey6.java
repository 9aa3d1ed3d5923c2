package com.dalverio.jce.provider.random;

/** Names the device's RSA key 6. */
public final class RsaKey6 extends KeyNumberRandom {
	public RsaKey6() {
		super(6);
	}
}
