package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 81. */
public final class EccKey81 extends KeyNumberRandom {
	public EccKey81() {
		super(81);
	}
}
