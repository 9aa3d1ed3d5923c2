package com.dalverio.jce.provider.random;

/** Names the device's RSA key 99. */
public final class RsaKey99 extends KeyNumberRandom {
	public RsaKey99() {
		super(99);
	}
}
