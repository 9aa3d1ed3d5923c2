package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 76. */
public final class EccKey76 extends KeyNumberRandom {
	public EccKey76() {
		super(76);
	}
}
