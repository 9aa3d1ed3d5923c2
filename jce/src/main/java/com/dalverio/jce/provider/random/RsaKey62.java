package com.dalverio.jce.provider.random;

/** Names the device's RSA key 62. */
public final class RsaKey62 extends KeyNumberRandom {
	public RsaKey62() {
		super(62);
	}
}
