package com.dalverio.jce.provider.random;

/** Names the device's RSA key 57. */
public final class RsaKey57 extends KeyNumberRandom {
	public RsaKey57() {
		super(57);
	}
}
