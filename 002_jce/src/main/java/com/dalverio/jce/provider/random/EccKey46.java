package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 46. */
public final class EccKey46 extends EccKeyRandom {
	public EccKey46() {
		super(46);
	}
}
