package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 98. */
public final class EccKey98 extends KeyNumberRandom {
	public EccKey98() {
		super(98);
	}
}
