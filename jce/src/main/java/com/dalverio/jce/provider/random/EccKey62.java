package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 62. */
public final class EccKey62 extends KeyNumberRandom {
	public EccKey62() {
		super(62);
	}
}
