package com.dalverio.jce.provider.random;

/** Names the device's RSA key 83. */
public final class RsaKey83 extends KeyNumberRandom {
	public RsaKey83() {
		super(83);
	}
}
