package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 90. */
public final class EccKey90 extends EccKeyRandom {
	public EccKey90() {
		super(90);
	}
}
