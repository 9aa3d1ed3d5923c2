package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 16. */
public final class EccKey16 extends KeyNumberRandom {
	public EccKey16() {
		super(16);
	}
}
