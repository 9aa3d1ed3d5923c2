package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 55. */
public final class EccKey55 extends KeyNumberRandom {
	public EccKey55() {
		super(55);
	}
}
