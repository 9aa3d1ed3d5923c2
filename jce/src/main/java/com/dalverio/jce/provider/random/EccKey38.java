package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 38. */
public final class EccKey38 extends KeyNumberRandom {
	public EccKey38() {
		super(38);
	}
}
