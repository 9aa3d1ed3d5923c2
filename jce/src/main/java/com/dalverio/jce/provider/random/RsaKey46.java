package com.dalverio.jce.provider.random;

/** Names the device's RSA key 46. */
public final class RsaKey46 extends KeyNumberRandom {
	public RsaKey46() {
		super(46);
	}
}
