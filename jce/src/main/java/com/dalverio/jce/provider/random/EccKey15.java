package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 15. */
public final class EccKey15 extends KeyNumberRandom {
	public EccKey15() {
		super(15);
	}
}
