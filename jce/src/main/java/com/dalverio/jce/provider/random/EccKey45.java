package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 45. */
public final class EccKey45 extends KeyNumberRandom {
	public EccKey45() {
		super(45);
	}
}
