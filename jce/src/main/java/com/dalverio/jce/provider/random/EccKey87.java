package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 87. */
public final class EccKey87 extends KeyNumberRandom {
	public EccKey87() {
		super(87);
	}
}
