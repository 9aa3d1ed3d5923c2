package com.dalverio.jce.provider.random;

/** Names the device's RSA key 12. */
public final class RsaKey12 extends KeyNumberRandom {
	public RsaKey12() {
		super(12);
	}
}
