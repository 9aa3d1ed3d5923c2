package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 89. */
public final class EccKey89 extends KeyNumberRandom {
	public EccKey89() {
		super(89);
	}
}
