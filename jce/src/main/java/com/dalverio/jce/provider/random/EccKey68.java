package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 68. */
public final class EccKey68 extends KeyNumberRandom {
	public EccKey68() {
		super(68);
	}
}
