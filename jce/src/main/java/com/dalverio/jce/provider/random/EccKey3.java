package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 3. */
public final class EccKey3 extends KeyNumberRandom {
	public EccKey3() {
		super(3);
	}
}
