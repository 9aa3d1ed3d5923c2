package com.dalverio.jce.provider.random;

/** Names the device's RSA key 35. */
public final class RsaKey35 extends KeyNumberRandom {
	public RsaKey35() {
		super(35);
	}
}
