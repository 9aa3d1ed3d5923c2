package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 69. */
public final class EccKey69 extends KeyNumberRandom {
	public EccKey69() {
		super(69);
	}
}
