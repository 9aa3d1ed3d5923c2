package com.dalverio.jce.provider.random;

/** Names the device's RSA key 14. */
public final class RsaKey14 extends KeyNumberRandom {
	public RsaKey14() {
		super(14);
	}
}
