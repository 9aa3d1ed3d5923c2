package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 94. */
public final class EccKey94 extends KeyNumberRandom {
	public EccKey94() {
		super(94);
	}
}
