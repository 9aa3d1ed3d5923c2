package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 27. */
public final class EccKey027 extends EccKeyRandom {
	public EccKey027() {
		super(27);
	}
}
