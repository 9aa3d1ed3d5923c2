package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 58. */
public final class EccKey58 extends KeyNumberRandom {
	public EccKey58() {
		super(58);
	}
}
