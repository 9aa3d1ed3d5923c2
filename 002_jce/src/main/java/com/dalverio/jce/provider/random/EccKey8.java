package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 8. */
public final class EccKey8 extends EccKeyRandom {
	public EccKey8() {
		super(8);
	}
}
