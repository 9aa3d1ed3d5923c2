package com.dalverio.jce.provider.random;

/** Names the device's RSA key 89. */
public final class RsaKey89 extends KeyNumberRandom {
	public RsaKey89() {
		super(89);
	}
}
