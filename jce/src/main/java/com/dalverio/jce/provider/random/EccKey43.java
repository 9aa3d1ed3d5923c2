package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 43. */
public final class EccKey43 extends KeyNumberRandom {
	public EccKey43() {
		super(43);
	}
}
