package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 23. */
public final class EccKey23 extends KeyNumberRandom {
	public EccKey23() {
		super(23);
	}
}
