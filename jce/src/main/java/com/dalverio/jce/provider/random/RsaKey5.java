package com.dalverio.jce.provider.random;

/** Names the device's RSA key 5. */
public final class RsaKey5 extends KeyNumberRandom {
	public RsaKey5() {
		super(5);
	}
}
