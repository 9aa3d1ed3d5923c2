package com.dalverio.jce.provider.random;

/** Names the device's RSA key 41. */
public final class RsaKey41 extends KeyNumberRandom {
	public RsaKey41() {
		super(41);
	}
}
