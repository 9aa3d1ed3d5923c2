package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 35. */
public final class EccKey35 extends KeyNumberRandom {
	public EccKey35() {
		super(35);
	}
}
