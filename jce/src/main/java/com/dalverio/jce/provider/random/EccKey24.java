package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 24. */
public final class EccKey24 extends KeyNumberRandom {
	public EccKey24() {
		super(24);
	}
}
