package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 19. */
public final class EccKey19 extends KeyNumberRandom {
	public EccKey19() {
		super(19);
	}
}
