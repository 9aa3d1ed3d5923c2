package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 9. */
public final class EccKey9 extends KeyNumberRandom {
	public EccKey9() {
		super(9);
	}
}
