package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 37. */
public final class EccKey37 extends KeyNumberRandom {
	public EccKey37() {
		super(37);
	}
}
