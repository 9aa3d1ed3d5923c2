package com.dalverio.jce.provider.random;

/** Names the device's RSA key 76. */
public final class RsaKey76 extends KeyNumberRandom {
	public RsaKey76() {
		super(76);
	}
}
