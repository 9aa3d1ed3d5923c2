package com.dalverio.jce.provider.random;

/** Names the device's RSA key 59. */
public final class RsaKey59 extends KeyNumberRandom {
	public RsaKey59() {
		super(59);
	}
}
