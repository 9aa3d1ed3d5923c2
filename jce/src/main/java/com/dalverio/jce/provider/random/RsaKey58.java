package com.dalverio.jce.provider.random;

/** Names the device's RSA key 58. */
public final class RsaKey58 extends KeyNumberRandom {
	public RsaKey58() {
		super(58);
	}
}
