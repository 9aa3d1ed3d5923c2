package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 97. */
public final class EccKey97 extends KeyNumberRandom {
	public EccKey97() {
		super(97);
	}
}
