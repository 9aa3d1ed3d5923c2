package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 83. */
public final class EccKey83 extends KeyNumberRandom {
	public EccKey83() {
		super(83);
	}
}
