package com.dalverio.jce.provider.random;

/** Names the device's RSA key 74. */
public final class RsaKey74 extends KeyNumberRandom {
	public RsaKey74() {
		super(74);
	}
}
