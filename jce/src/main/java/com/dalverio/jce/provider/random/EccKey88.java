package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 88. */
public final class EccKey88 extends KeyNumberRandom {
	public EccKey88() {
		super(88);
	}
}
