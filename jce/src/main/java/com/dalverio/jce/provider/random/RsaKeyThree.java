package com.dalverio.jce.provider.random;

/** Names the device's RSA key 3. */
public final class RsaKeyThree extends KeyNumberRandom {
	public RsaKeyThree() {
		super('3');
	}
}
