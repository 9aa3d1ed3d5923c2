package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 90. */
public final class EccKey90 extends KeyNumberRandom {
	public EccKey90() {
		super(90);
	}
}
