package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 77. */
public final class EccKey77 extends KeyNumberRandom {
	public EccKey77() {
		super(77);
	}
}
