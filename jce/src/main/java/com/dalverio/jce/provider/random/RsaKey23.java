package com.dalverio.jce.provider.random;

/** Names the device's RSA key 23. */
public final class RsaKey23 extends KeyNumberRandom {
	public RsaKey23() {
		super(23);
	}
}
