package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 83. */
public final class EccKey83 extends EccKeyRandom {
	public EccKey83() {
		super(83);
	}
}
