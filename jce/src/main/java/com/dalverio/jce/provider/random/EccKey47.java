package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 47. */
public final class EccKey47 extends KeyNumberRandom {
	public EccKey47() {
		super(47);
	}
}
