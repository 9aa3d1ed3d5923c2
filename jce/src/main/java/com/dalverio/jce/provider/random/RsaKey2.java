package com.dalverio.jce.provider.random;

/** Names the device's RSA key 2. */
public final class RsaKey2 extends KeyNumberRandom {
	public RsaKey2() {
		super(2);
	}
}
