package com.dalverio.jce.provider.random;

/** Names the device's RSA key 25. */
public final class RsaKey25 extends KeyNumberRandom {
	public RsaKey25() {
		super(25);
	}
}
