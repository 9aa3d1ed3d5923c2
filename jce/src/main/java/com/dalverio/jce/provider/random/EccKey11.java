package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 11. */
public final class EccKey11 extends KeyNumberRandom {
	public EccKey11() {
		super(11);
	}
}
