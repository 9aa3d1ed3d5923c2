package com.dalverio.jce.provider.random;

/** Names the device's RSA key 73. */
public final class RsaKey73 extends KeyNumberRandom {
	public RsaKey73() {
		super(73);
	}
}
