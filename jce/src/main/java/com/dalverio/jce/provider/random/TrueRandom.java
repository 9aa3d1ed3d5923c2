package com.dalverio.jce.provider.random;

import com.dalverio.jce.provider.hsmcsp.CipherService;

import java.security.SecureRandomSpi;

/**
 * SecureRandom Spi whose random bytes come from CipherService.
 */

public final class TrueRandom extends SecureRandomSpi {

	/**
	 * SecureRandomSpi methods declare no checked exceptions, so any service failure is rethrown
	 * unchecked, keeping only its message.
	 */
	private static void getRandomBytes(final byte[] block) {

        try {
            byte[] rtn= new byte[block.length];
            rtn = CipherService.GenRandomBytes(block.length);
            // Copies rtn.length bytes, so a result shorter than block leaves its tail unchanged.
            System.arraycopy(rtn, 0, block, 0, rtn.length);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
	}
	
	// no need to override equals and hashcode
	
	/**
	 * The given seed is ignored.
	 */
	protected final void engineSetSeed(final byte[] theNewSeed) {

		// ignore the seed
	}

	/**
	 * Fills the given array with random bytes from CipherService.
	 */
	protected final void engineNextBytes(final byte[] bytes) {

		getRandomBytes(bytes); // result is placed in bytes
	}

	/**
	 * Generates a new seed of the requested length.
	 */
	protected final byte[] engineGenerateSeed(final int numBytes) {

		final byte[] seed = new byte[ numBytes];
		this.engineNextBytes(seed);
		return ( seed);
	}

}
