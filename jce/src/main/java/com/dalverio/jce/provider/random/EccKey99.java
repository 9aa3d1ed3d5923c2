package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 99. */
public final class EccKey99 extends KeyNumberRandom {
	public EccKey99() {
		super(99);
	}
}
