package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 4. */
public final class EccKey4 extends KeyNumberRandom {
	public EccKey4() {
		super(4);
	}
}
