package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 2. */
public final class EccKey2 extends KeyNumberRandom {
	public EccKey2() {
		super(2);
	}
}
