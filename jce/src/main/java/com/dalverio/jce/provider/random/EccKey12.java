package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 12. */
public final class EccKey12 extends KeyNumberRandom {
	public EccKey12() {
		super(12);
	}
}
