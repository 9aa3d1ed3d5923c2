package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 75. */
public final class EccKey75 extends KeyNumberRandom {
	public EccKey75() {
		super(75);
	}
}
