package com.dalverio.jce.provider.random;

/** Names the device's RSA key 4. */
public final class RsaKey4 extends KeyNumberRandom {
	public RsaKey4() {
		super(4);
	}
}
