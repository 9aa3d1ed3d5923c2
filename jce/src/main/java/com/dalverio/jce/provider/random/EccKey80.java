package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 80. */
public final class EccKey80 extends KeyNumberRandom {
	public EccKey80() {
		super(80);
	}
}
