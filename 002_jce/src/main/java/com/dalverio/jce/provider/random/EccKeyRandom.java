package com.dalverio.jce.provider.random;

import java.security.SecureRandomSpi;

/**
 * SecureRandom Spi that names an SM2 key held in the device: EcKeyPairGenerator reads the bytes
 * it draws as the key number, so each draw is zeros ending with keyNumber / 10 and
 * keyNumber % 10.
 */
public abstract class EccKeyRandom extends SecureRandomSpi {

	private final int keyNumber;

	protected EccKeyRandom(int keyNumber) {
		this.keyNumber = keyNumber;
	}

	protected void engineSetSeed(byte[] seed) {
		// the key number is fixed
	}

	protected void engineNextBytes(byte[] bytes) {
		java.util.Arrays.fill(bytes, (byte) 0);
		if (bytes.length >= 2) {
			bytes[bytes.length - 2] = (byte) (keyNumber / 10);
			bytes[bytes.length - 1] = (byte) (keyNumber % 10);
		}
	}

	protected byte[] engineGenerateSeed(int numBytes) {
		byte[] seed = new byte[numBytes];
		engineNextBytes(seed);
		return seed;
	}
}
