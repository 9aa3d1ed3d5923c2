package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 39. */
public final class EccKey39 extends KeyNumberRandom {
	public EccKey39() {
		super(39);
	}
}
