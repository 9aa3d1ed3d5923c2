package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 30. */
public final class EccKey30 extends KeyNumberRandom {
	public EccKey30() {
		super(30);
	}
}
