package com.dalverio.jce.provider.random;

/** Names the device's RSA key 66. */
public final class RsaKey66 extends KeyNumberRandom {
	public RsaKey66() {
		super(66);
	}
}
