package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 10. */
public final class EccKey10 extends KeyNumberRandom {
	public EccKey10() {
		super(10);
	}
}
