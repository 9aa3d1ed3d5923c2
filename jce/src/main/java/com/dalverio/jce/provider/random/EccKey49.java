package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 49. */
public final class EccKey49 extends KeyNumberRandom {
	public EccKey49() {
		super(49);
	}
}
