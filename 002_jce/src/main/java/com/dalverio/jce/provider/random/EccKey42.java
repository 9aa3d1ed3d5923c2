package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 42. */
public final class EccKey42 extends EccKeyRandom {
	public EccKey42() {
		super(42);
	}
}
