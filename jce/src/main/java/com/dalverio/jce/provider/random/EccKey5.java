package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 5. */
public final class EccKey5 extends KeyNumberRandom {
	public EccKey5() {
		super(5);
	}
}
