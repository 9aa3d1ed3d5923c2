package com.dalverio.jce.provider.random;

/** Names the device's RSA key 26. */
public final class RsaKey26 extends KeyNumberRandom {
	public RsaKey26() {
		super(26);
	}
}
