package com.dalverio.jce.provider.random;

/** Names the device's RSA key 56. */
public final class RsaKey56 extends KeyNumberRandom {
	public RsaKey56() {
		super(56);
	}
}
