package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 13. */
public final class EccKey13 extends KeyNumberRandom {
	public EccKey13() {
		super(13);
	}
}
