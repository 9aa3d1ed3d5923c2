package com.dalverio.jce.provider.random;

/** Names the device's RSA key 86. */
public final class RsaKey86 extends KeyNumberRandom {
	public RsaKey86() {
		super(86);
	}
}
