package com.dalverio.jce.provider.random;

/** Names the device's RSA key 4. */
public final class RsaKeyFour extends KeyNumberRandom {
	public RsaKeyFour() {
		super('4');
	}
}
