package com.dalverio.jce.provider.random;

/** Names the device's RSA key 3. */
public final class RsaKey3 extends KeyNumberRandom {
	public RsaKey3() {
		super(3);
	}
}
