package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 54. */
public final class EccKey54 extends KeyNumberRandom {
	public EccKey54() {
		super(54);
	}
}
