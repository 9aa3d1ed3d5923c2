package com.dalverio.jce.provider.random;

/** Names the device's RSA key 98. */
public final class RsaKey98 extends KeyNumberRandom {
	public RsaKey98() {
		super(98);
	}
}
