package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 78. */
public final class EccKey78 extends KeyNumberRandom {
	public EccKey78() {
		super(78);
	}
}
