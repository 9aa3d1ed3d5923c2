package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 79. */
public final class EccKey79 extends KeyNumberRandom {
	public EccKey79() {
		super(79);
	}
}
