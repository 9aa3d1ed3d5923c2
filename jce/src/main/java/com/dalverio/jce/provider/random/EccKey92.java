package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 92. */
public final class EccKey92 extends KeyNumberRandom {
	public EccKey92() {
		super(92);
	}
}
