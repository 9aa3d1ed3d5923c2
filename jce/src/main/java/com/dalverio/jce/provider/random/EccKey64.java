package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 64. */
public final class EccKey64 extends KeyNumberRandom {
	public EccKey64() {
		super(64);
	}
}
