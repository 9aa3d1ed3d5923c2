package com.dalverio.jce.provider.random;

/** Names the device's RSA key 42. */
public final class RsaKey42 extends KeyNumberRandom {
	public RsaKey42() {
		super(42);
	}
}
