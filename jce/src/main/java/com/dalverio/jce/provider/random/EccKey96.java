package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 96. */
public final class EccKey96 extends KeyNumberRandom {
	public EccKey96() {
		super(96);
	}
}
