package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 86. */
public final class EccKey86 extends KeyNumberRandom {
	public EccKey86() {
		super(86);
	}
}
