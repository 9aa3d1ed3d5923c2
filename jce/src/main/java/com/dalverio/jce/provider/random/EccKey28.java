package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 28. */
public final class EccKey28 extends KeyNumberRandom {
	public EccKey28() {
		super(28);
	}
}
