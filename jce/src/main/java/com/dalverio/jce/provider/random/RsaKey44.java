package com.dalverio.jce.provider.random;

/** Names the device's RSA key 44. */
public final class RsaKey44 extends KeyNumberRandom {
	public RsaKey44() {
		super(44);
	}
}
