package com.dalverio.jce.provider.random;

/** Names the device's RSA key 68. */
public final class RsaKey68 extends KeyNumberRandom {
	public RsaKey68() {
		super(68);
	}
}
