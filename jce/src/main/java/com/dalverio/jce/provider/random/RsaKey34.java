package com.dalverio.jce.provider.random;

/** Names the device's RSA key 34. */
public final class RsaKey34 extends KeyNumberRandom {
	public RsaKey34() {
		super(34);
	}
}
