package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 0. */
public final class EccKey0 extends KeyNumberRandom {
	public EccKey0() {
		super(0);
	}
}
