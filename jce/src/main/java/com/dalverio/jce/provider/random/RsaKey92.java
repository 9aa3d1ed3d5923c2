package com.dalverio.jce.provider.random;

/** Names the device's RSA key 92. */
public final class RsaKey92 extends KeyNumberRandom {
	public RsaKey92() {
		super(92);
	}
}
