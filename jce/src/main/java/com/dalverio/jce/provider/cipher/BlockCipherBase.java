package com.dalverio.jce.provider.cipher;

import com.dalverio.jce.provider.parameters.CipherParameters;

import java.security.Key;

import javax.crypto.ShortBufferException;

import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * a block cipher
 */
public interface BlockCipherBase {
	/**
	 * initialise the cipher.
	 * 
	 * @param forEncryption
	 *            if true the cipher is initialised for encryption, if false for
	 *            decryption.
	 * @param params
	 *            the key and other data required by the cipher.
	 * @exception IllegalArgumentException
	 *                if the params argument is inappropriate.
	 */
	void init(boolean forEncryption, CipherParameters params)
			throws IllegalArgumentException;

	/**
	 * return the name of the algorithm the cipher implements.
	 * 
	 * @return the name of the algorithm the cipher implements.
	 */
	String getAlgorithmName();

	/**
	 * return the block size for this cipher (in bytes).
	 * 
	 * @return the block size for this cipher in bytes.
	 */
	int getBlockSize();

	/**
	 * process a block.
	 * 
	 * @param in
	 *            the input buffer.
	 * @param inOff
	 *            the offset into {@code}in{@code} where the data to be
	 *            processed starts.
	 * @param out
	 *            the output buffer.
	 * @param outOff
	 *            the offset into {@code}out{@code} the output will start at.
	 * @exception IllegalStateException
	 *                if the cipher isn't initialised.
	 * @return the number of bytes processed and produced.
	 * @throws ShortBufferException
	 *             if there isn't enough space in out.
	 */
	int processBlock(byte[] in, int inOff, byte[] out, int outOff)
			throws IllegalStateException, ShortBufferException;

	/**
	 * Reset the cipher to the same state as it was after the last init (if
	 * there was one).
	 */
	void reset();

	int engineGetKeySize(Key key);

	void engineSetIV(ParametersWithIV ivParameterSpec);
}
