package com.dalverio.jce.provider.random;

/** Names the device's RSA key 30. */
public final class RsaKey30 extends KeyNumberRandom {
	public RsaKey30() {
		super(30);
	}
}
