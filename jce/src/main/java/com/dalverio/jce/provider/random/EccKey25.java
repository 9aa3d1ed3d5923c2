package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 25. */
public final class EccKey25 extends KeyNumberRandom {
	public EccKey25() {
		super(25);
	}
}
