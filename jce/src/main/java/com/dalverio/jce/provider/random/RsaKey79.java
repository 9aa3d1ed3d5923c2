package com.dalverio.jce.provider.random;

/** Names the device's RSA key 79. */
public final class RsaKey79 extends KeyNumberRandom {
	public RsaKey79() {
		super(79);
	}
}
