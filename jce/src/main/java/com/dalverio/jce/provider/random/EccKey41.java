package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 41. */
public final class EccKey41 extends KeyNumberRandom {
	public EccKey41() {
		super(41);
	}
}
