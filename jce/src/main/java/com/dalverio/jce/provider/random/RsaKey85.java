package com.dalverio.jce.provider.random;

/** Names the device's RSA key 85. */
public final class RsaKey85 extends KeyNumberRandom {
	public RsaKey85() {
		super(85);
	}
}
