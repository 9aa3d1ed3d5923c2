package com.dalverio.jce.provider.random;

/** Names the device's RSA key 82. */
public final class RsaKey82 extends KeyNumberRandom {
	public RsaKey82() {
		super(82);
	}
}
