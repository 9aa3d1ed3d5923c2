package com.dalverio.jce.provider.random;

/** Names the device's RSA key 1. */
public final class RsaKeyOne extends KeyNumberRandom {
	public RsaKeyOne() {
		super('1');
	}
}
