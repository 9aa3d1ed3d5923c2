package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 31. */
public final class EccKey31 extends KeyNumberRandom {
	public EccKey31() {
		super(31);
	}
}
