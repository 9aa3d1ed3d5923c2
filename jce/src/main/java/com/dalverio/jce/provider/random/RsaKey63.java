package com.dalverio.jce.provider.random;

/** Names the device's RSA key 63. */
public final class RsaKey63 extends KeyNumberRandom {
	public RsaKey63() {
		super(63);
	}
}
