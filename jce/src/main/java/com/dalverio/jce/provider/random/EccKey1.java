package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 1. */
public final class EccKey1 extends KeyNumberRandom {
	public EccKey1() {
		super(1);
	}
}
