package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 74. */
public final class EccKey74 extends KeyNumberRandom {
	public EccKey74() {
		super(74);
	}
}
