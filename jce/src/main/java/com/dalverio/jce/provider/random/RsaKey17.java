package com.dalverio.jce.provider.random;

/** Names the device's RSA key 17. */
public final class RsaKey17 extends KeyNumberRandom {
	public RsaKey17() {
		super(17);
	}
}
