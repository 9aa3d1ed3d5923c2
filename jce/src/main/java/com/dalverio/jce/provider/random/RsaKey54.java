package com.dalverio.jce.provider.random;

/** Names the device's RSA key 54. */
public final class RsaKey54 extends KeyNumberRandom {
	public RsaKey54() {
		super(54);
	}
}
