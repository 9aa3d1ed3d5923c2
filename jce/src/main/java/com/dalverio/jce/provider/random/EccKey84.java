package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 84. */
public final class EccKey84 extends KeyNumberRandom {
	public EccKey84() {
		super(84);
	}
}
