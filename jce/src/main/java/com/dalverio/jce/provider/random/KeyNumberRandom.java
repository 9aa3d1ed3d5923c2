package com.dalverio.jce.provider.random;

import java.security.SecureRandomSpi;

/**
 * SecureRandom Spi that names a key held in the device: the SM2 and RSA key pair generators read
 * the bytes they draw as the key number, so each draw is zeros ending with keyNumber / 10 and
 * keyNumber % 10, or all one ASCII digit.
 */
public abstract class KeyNumberRandom extends SecureRandomSpi {

	private final int keyNumber;
	private final char digit;

	protected KeyNumberRandom(int keyNumber) {
		this.keyNumber = keyNumber;
		this.digit = 0;
	}

	/** Draws all the ASCII digit, as in "1111...1". */
	protected KeyNumberRandom(char digit) {
		this.keyNumber = 0;
		this.digit = digit;
	}

	protected void engineSetSeed(byte[] seed) {
		// the key number is fixed
	}

	protected void engineNextBytes(byte[] bytes) {
		java.util.Arrays.fill(bytes, (byte) digit);
		if (digit == 0 && bytes.length >= 2) {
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
