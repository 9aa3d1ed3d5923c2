package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 18. */
public final class EccKey18 extends KeyNumberRandom {
	public EccKey18() {
		super(18);
	}
}
