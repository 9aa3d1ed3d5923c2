package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 71. */
public final class EccKey71 extends KeyNumberRandom {
	public EccKey71() {
		super(71);
	}
}
