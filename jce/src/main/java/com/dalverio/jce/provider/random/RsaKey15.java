package com.dalverio.jce.provider.random;

/** Names the device's RSA key 15. */
public final class RsaKey15 extends KeyNumberRandom {
	public RsaKey15() {
		super(15);
	}
}
