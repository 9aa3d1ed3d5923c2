package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 36. */
public final class EccKey36 extends KeyNumberRandom {
	public EccKey36() {
		super(36);
	}
}
