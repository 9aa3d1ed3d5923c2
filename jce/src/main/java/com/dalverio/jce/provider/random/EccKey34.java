package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 34. */
public final class EccKey34 extends KeyNumberRandom {
	public EccKey34() {
		super(34);
	}
}
