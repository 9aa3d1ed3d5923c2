package com.dalverio.jce.provider.random;

/** Names the device's RSA key 18. */
public final class RsaKey18 extends KeyNumberRandom {
	public RsaKey18() {
		super(18);
	}
}
