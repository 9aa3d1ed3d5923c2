package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 82. */
public final class EccKey82 extends KeyNumberRandom {
	public EccKey82() {
		super(82);
	}
}
