package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 27. */
public final class EccKey027 extends KeyNumberRandom {
	public EccKey027() {
		super(27);
	}
}
