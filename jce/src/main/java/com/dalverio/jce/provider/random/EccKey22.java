package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 22. */
public final class EccKey22 extends KeyNumberRandom {
	public EccKey22() {
		super(22);
	}
}
