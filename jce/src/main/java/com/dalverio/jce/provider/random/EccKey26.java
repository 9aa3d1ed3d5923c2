package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 26. */
public final class EccKey26 extends KeyNumberRandom {
	public EccKey26() {
		super(26);
	}
}
