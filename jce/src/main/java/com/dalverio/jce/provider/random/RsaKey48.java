package com.dalverio.jce.provider.random;

/** Names the device's RSA key 48. */
public final class RsaKey48 extends KeyNumberRandom {
	public RsaKey48() {
		super(48);
	}
}
