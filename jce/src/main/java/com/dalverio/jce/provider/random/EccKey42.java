package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 42. */
public final class EccKey42 extends KeyNumberRandom {
	public EccKey42() {
		super(42);
	}
}
