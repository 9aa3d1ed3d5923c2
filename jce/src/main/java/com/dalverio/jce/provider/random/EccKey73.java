package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 73. */
public final class EccKey73 extends KeyNumberRandom {
	public EccKey73() {
		super(73);
	}
}
