package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 21. */
public final class EccKey21 extends KeyNumberRandom {
	public EccKey21() {
		super(21);
	}
}
