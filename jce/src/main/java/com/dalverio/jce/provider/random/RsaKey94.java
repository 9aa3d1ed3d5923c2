package com.dalverio.jce.provider.random;

/** Names the device's RSA key 94. */
public final class RsaKey94 extends KeyNumberRandom {
	public RsaKey94() {
		super(94);
	}
}
