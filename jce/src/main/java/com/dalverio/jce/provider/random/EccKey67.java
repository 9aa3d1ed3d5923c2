package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 67. */
public final class EccKey67 extends KeyNumberRandom {
	public EccKey67() {
		super(67);
	}
}
