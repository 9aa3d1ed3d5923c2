package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 46. */
public final class EccKey46 extends KeyNumberRandom {
	public EccKey46() {
		super(46);
	}
}
