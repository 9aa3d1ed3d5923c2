package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 59. */
public final class EccKey59 extends KeyNumberRandom {
	public EccKey59() {
		super(59);
	}
}
