package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 61. */
public final class EccKey61 extends KeyNumberRandom {
	public EccKey61() {
		super(61);
	}
}
