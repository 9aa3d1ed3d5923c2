package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 93. */
public final class EccKey93 extends KeyNumberRandom {
	public EccKey93() {
		super(93);
	}
}
