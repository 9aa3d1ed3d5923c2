package com.dalverio.jce.provider.random;

/** Names the device's RSA key 29. */
public final class RsaKey29 extends KeyNumberRandom {
	public RsaKey29() {
		super(29);
	}
}
