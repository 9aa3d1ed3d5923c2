package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 17. */
public final class EccKey17 extends KeyNumberRandom {
	public EccKey17() {
		super(17);
	}
}
