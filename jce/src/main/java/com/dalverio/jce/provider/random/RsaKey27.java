package com.dalverio.jce.provider.random;

/** Names the device's RSA key 27. */
public final class RsaKey27 extends KeyNumberRandom {
	public RsaKey27() {
		super(27);
	}
}
