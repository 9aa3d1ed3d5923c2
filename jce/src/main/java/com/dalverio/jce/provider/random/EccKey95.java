package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 95. */
public final class EccKey95 extends KeyNumberRandom {
	public EccKey95() {
		super(95);
	}
}
