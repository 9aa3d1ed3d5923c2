package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 85. */
public final class EccKey85 extends KeyNumberRandom {
	public EccKey85() {
		super(85);
	}
}
