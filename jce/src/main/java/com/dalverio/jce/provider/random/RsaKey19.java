package com.dalverio.jce.provider.random;

/** Names the device's RSA key 19. */
public final class RsaKey19 extends KeyNumberRandom {
	public RsaKey19() {
		super(19);
	}
}
