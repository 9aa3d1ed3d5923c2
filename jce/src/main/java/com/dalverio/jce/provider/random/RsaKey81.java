package com.dalverio.jce.provider.random;

/** Names the device's RSA key 81. */
public final class RsaKey81 extends KeyNumberRandom {
	public RsaKey81() {
		super(81);
	}
}
