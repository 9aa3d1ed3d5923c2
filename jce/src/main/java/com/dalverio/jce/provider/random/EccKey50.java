package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 50. */
public final class EccKey50 extends KeyNumberRandom {
	public EccKey50() {
		super(50);
	}
}
