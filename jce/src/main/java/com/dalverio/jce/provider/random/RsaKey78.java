package com.dalverio.jce.provider.random;

/** Names the device's RSA key 78. */
public final class RsaKey78 extends KeyNumberRandom {
	public RsaKey78() {
		super(78);
	}
}
