package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 14. */
public final class EccKey14 extends KeyNumberRandom {
	public EccKey14() {
		super(14);
	}
}
