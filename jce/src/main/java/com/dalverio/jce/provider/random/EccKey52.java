package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 52. */
public final class EccKey52 extends KeyNumberRandom {
	public EccKey52() {
		super(52);
	}
}
