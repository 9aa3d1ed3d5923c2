package com.dalverio.jce.provider.random;

/** Names the device's RSA key 38. */
public final class RsaKey38 extends KeyNumberRandom {
	public RsaKey38() {
		super(38);
	}
}
