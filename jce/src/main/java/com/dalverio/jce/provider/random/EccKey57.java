package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 57. */
public final class EccKey57 extends KeyNumberRandom {
	public EccKey57() {
		super(57);
	}
}
