package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 56. */
public final class EccKey56 extends KeyNumberRandom {
	public EccKey56() {
		super(56);
	}
}
