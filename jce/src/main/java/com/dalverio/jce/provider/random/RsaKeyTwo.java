package com.dalverio.jce.provider.random;

/** Names the device's RSA key 2. */
public final class RsaKeyTwo extends KeyNumberRandom {
	public RsaKeyTwo() {
		super('2');
	}
}
