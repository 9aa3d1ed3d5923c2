package com.dalverio.jce.provider.random;

/** Names the device's RSA key 9, the card. */
public final class RsaKeyCard extends KeyNumberRandom {
	public RsaKeyCard() {
		super('9');
	}
}
