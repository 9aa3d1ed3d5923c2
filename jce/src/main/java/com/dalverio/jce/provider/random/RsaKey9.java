package com.dalverio.jce.provider.random;

/** Names the device's RSA key 9. */
public final class RsaKey9 extends KeyNumberRandom {
	public RsaKey9() {
		super(9);
	}
}
