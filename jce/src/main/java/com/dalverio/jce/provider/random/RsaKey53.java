package com.dalverio.jce.provider.random;

/** Names the device's RSA key 53. */
public final class RsaKey53 extends KeyNumberRandom {
	public RsaKey53() {
		super(53);
	}
}
