package com.dalverio.jce.provider.random;

/** Names the device's RSA key 80. */
public final class RsaKey80 extends KeyNumberRandom {
	public RsaKey80() {
		super(80);
	}
}
