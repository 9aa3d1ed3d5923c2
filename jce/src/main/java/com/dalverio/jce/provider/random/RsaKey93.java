package com.dalverio.jce.provider.random;

/** Names the device's RSA key 93. */
public final class RsaKey93 extends KeyNumberRandom {
	public RsaKey93() {
		super(93);
	}
}
