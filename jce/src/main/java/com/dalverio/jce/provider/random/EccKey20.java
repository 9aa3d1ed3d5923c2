package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 20. */
public final class EccKey20 extends KeyNumberRandom {
	public EccKey20() {
		super(20);
	}
}
