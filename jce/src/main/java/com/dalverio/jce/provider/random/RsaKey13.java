package com.dalverio.jce.provider.random;

/** Names the device's RSA key 13. */
public final class RsaKey13 extends KeyNumberRandom {
	public RsaKey13() {
		super(13);
	}
}
