package com.dalverio.jce.provider.random;

/** Names the device's RSA key 71. */
public final class RsaKey71 extends KeyNumberRandom {
	public RsaKey71() {
		super(71);
	}
}
