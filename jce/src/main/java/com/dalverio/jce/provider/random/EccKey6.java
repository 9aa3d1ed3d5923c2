package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 6. */
public final class EccKey6 extends KeyNumberRandom {
	public EccKey6() {
		super(6);
	}
}
