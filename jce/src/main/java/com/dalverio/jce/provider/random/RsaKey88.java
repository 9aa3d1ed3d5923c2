package com.dalverio.jce.provider.random;

/** Names the device's RSA key 88. */
public final class RsaKey88 extends KeyNumberRandom {
	public RsaKey88() {
		super(88);
	}
}
