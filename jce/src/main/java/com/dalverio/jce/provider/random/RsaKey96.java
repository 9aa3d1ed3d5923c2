package com.dalverio.jce.provider.random;

/** Names the device's RSA key 96. */
public final class RsaKey96 extends KeyNumberRandom {
	public RsaKey96() {
		super(96);
	}
}
