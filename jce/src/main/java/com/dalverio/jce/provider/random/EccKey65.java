package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 65. */
public final class EccKey65 extends KeyNumberRandom {
	public EccKey65() {
		super(65);
	}
}
