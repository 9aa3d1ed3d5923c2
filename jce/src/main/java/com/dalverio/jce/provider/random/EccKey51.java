package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 51. */
public final class EccKey51 extends KeyNumberRandom {
	public EccKey51() {
		super(51);
	}
}
