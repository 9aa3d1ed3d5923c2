package com.dalverio.jce.provider.random;

/** Names the device's RSA key 5. */
public final class RsaKeyFive extends KeyNumberRandom {
	public RsaKeyFive() {
		super('5');
	}
}
