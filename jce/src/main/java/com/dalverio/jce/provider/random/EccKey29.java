package com.dalverio.jce.provider.random;

/** Names the device's SM2 key 29. */
public final class EccKey29 extends KeyNumberRandom {
	public EccKey29() {
		super(29);
	}
}
