package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 33. */
public final class EccKey33 extends KeyNumberRandom {
	public EccKey33() {
		super(33);
	}
}
