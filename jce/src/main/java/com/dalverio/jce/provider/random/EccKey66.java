package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 66. */
public final class EccKey66 extends KeyNumberRandom {
	public EccKey66() {
		super(66);
	}
}
