package com.dalverio.jce.provider.random;

/** Names the device's RSA key 95. */
public final class RsaKey95 extends KeyNumberRandom {
	public RsaKey95() {
		super(95);
	}
}
