package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 8. */
public final class EccKey8 extends KeyNumberRandom {
	public EccKey8() {
		super(8);
	}
}
