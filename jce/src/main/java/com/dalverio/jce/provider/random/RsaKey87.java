package com.dalverio.jce.provider.random;

/** Names the device's RSA key 87. */
public final class RsaKey87 extends KeyNumberRandom {
	public RsaKey87() {
		super(87);
	}
}
