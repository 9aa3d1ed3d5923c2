package com.dalverio.jce.provider.random;

/** Names the device's RSA key 90. */
public final class RsaKey90 extends KeyNumberRandom {
	public RsaKey90() {
		super(90);
	}
}
