package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 91. */
public final class EccKey91 extends KeyNumberRandom {
	public EccKey91() {
		super(91);
	}
}
