package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 48. */
public final class EccKey48 extends KeyNumberRandom {
	public EccKey48() {
		super(48);
	}
}
