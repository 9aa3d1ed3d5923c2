package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 32. */
public final class EccKey32 extends KeyNumberRandom {
	public EccKey32() {
		super(32);
	}
}
