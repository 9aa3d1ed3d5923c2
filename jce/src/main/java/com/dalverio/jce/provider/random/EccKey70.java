package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 70. */
public final class EccKey70 extends KeyNumberRandom {
	public EccKey70() {
		super(70);
	}
}
