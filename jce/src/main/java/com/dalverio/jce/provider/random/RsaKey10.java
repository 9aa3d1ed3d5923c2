package com.dalverio.jce.provider.random;

/** Names the device's RSA key 10. */
public final class RsaKey10 extends KeyNumberRandom {
	public RsaKey10() {
		super(10);
	}
}
