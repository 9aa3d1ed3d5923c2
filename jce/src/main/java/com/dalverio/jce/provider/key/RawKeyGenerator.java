/*
 * Base for secret-key generators that fill a byte array from a SecureRandom and wrap it in a
 * RawSecretKey. Subclasses supply the weak-key test and the size check, and may map strength to
 * bits or adjust the drawn bytes. The init methods set strength and random, and engineGenerateKey
 * uses both.
 */
package com.dalverio.jce.provider.key;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Makes RawSecretKeys of random bytes: the strength is checked with isValidSize, turned into a
 * bit length by strengthToBits, and keys are drawn until fixUp gives one that is not weak.
 */
public abstract class RawKeyGenerator extends KeyGeneratorSpi {

	private final String algorithm;
	private int strength;
	/**
	 * Stays null until an init call sets it; engineGenerateKey then makes its own SecureRandom.
	 */
	private SecureRandom random;

	protected RawKeyGenerator(String algorithm, int defaultStrength) {
		this.algorithm = algorithm;
		this.strength = defaultStrength;
	}

	protected abstract boolean isWeak(byte[] key);

	protected abstract boolean isValidSize(int bits);

	protected int strengthToBits(int strength) {
		return strength;
	}

	protected byte[] fixUp(byte[] key) {
		return key;
	}

	protected void engineInit(SecureRandom random) {
		this.random = random;
	}

	/**
	 * The size is checked before either field changes, so a rejected call keeps the earlier
	 * strength and random.
	 */
	protected void engineInit(int strength, SecureRandom random) {
		if (!isValidSize(strength)) {
			throw new InvalidParameterException("Invalid key size " + strength + " for " + algorithm);
		}
		this.strength = strength;
		this.random = random;
	}

	protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidAlgorithmParameterException {
		throw new InvalidAlgorithmParameterException(algorithm + " key generation takes no parameters");
	}

	protected SecretKey engineGenerateKey() {
		if (random == null) {
			random = new SecureRandom();
		}
		// Bits round up to whole bytes: 56 bits gives 63 / 8 = 7, and 57 gives 64 / 8 = 8.
		byte[] key = new byte[(strengthToBits(strength) + 7) / 8];
		do {
			random.nextBytes(key);
			// fixUp may return another array; later passes refill that one, and drawing repeats
			// until isWeak returns false.
			key = fixUp(key);
		} while (isWeak(key));
		return new RawSecretKey(algorithm, key);
	}
}
