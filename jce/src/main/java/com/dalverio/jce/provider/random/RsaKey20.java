package com.dalverio.jce.provider.random;

/** Names the device's RSA key 20. */
public final class RsaKey20 extends KeyNumberRandom {
	public RsaKey20() {
		super(20);
	}
}
