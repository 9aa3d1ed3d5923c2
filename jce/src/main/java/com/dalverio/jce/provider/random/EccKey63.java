package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 63. */
public final class EccKey63 extends KeyNumberRandom {
	public EccKey63() {
		super(63);
	}
}
