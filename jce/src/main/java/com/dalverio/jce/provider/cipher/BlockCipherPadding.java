package com.dalverio.jce.provider.cipher;

import java.security.SecureRandom;

import javax.crypto.BadPaddingException;

public interface BlockCipherPadding {
	/**
	 * Initialise the padder.
	 * 
	 * @param random
	 *            - a SecureRandom if available.
	 */
	public void init(SecureRandom random) throws IllegalArgumentException;

	/**
	 * Return the name of the algorithm the cipher implements.
	 * 
	 * @return the name of the algorithm the cipher implements.
	 */
	public String getPaddingName();

	/**
	 * add the pad bytes to the passed in block, returning the number of bytes
	 * added.
	 */
	public int addPadding(byte[] in, int inOff);

	/**
	 * return the number of pad bytes present in the block.
	 */
	public int padCount(byte[] in) throws BadPaddingException;

}
