package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 44. */
public final class EccKey44 extends KeyNumberRandom {
	public EccKey44() {
		super(44);
	}
}
