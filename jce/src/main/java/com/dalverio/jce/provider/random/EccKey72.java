package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 72. */
public final class EccKey72 extends KeyNumberRandom {
	public EccKey72() {
		super(72);
	}
}
