package com.dalverio.jce.provider.random;

/** Names the device's RSA key 91. */
public final class RsaKey91 extends KeyNumberRandom {
	public RsaKey91() {
		super(91);
	}
}
