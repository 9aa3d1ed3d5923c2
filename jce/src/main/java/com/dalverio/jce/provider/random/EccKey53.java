package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 53. */
public final class EccKey53 extends KeyNumberRandom {
	public EccKey53() {
		super(53);
	}
}
