package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 60. */
public final class EccKey60 extends KeyNumberRandom {
	public EccKey60() {
		super(60);
	}
}
