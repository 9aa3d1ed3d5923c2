package com.dalverio.jce.provider.random;

/** Names the device's RSA key 75. */
public final class RsaKey75 extends KeyNumberRandom {
	public RsaKey75() {
		super(75);
	}
}
