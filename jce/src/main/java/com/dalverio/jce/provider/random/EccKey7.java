package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 7. */
public final class EccKey7 extends KeyNumberRandom {
	public EccKey7() {
		super(7);
	}
}
