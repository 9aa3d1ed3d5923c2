package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 53. */
public final class EccKey53 extends EccKeyRandom {
	public EccKey53() {
		super(53);
	}
}
