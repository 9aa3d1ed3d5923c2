package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 40. */
public final class EccKey40 extends KeyNumberRandom {
	public EccKey40() {
		super(40);
	}
}
