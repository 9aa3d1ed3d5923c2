/*
 * Implements an identity cipher: init, mode and padding calls do nothing, and update and doFinal
 * copy their input straight to the output. The block size is 1 and the output size equals the
 * input size. Nothing is buffered, so every byte leaves on the call that brought it, and no IV or
 * parameters exist.
 */
package com.dalverio.jce.provider.cipher;

import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.CipherSpi;
import javax.crypto.ShortBufferException;

/**
 * The null cipher: the output is the input, whatever the key and mode.
 */
public final class Null extends CipherSpi {

	protected void engineSetMode(String mode) {
	}

	protected void engineSetPadding(String padding) {
	}

	protected int engineGetBlockSize() {
		// A block size of 1 accepts input of any length.
		return 1;
	}

	protected int engineGetOutputSize(int inputLen) {
		return inputLen;
	}

	protected byte[] engineGetIV() {
		return null;
	}

	protected AlgorithmParameters engineGetParameters() {
		return null;
	}

	protected void engineInit(int opmode, Key key, SecureRandom random) {
	}

	protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) {
	}

	protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) {
	}

	protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
		byte[] out = new byte[inputLen];
		System.arraycopy(input, inputOffset, out, 0, inputLen);
		return out;
	}

	protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
			throws ShortBufferException {
		// The room check comes before copying, so a short buffer is left untouched.
		if (output.length - outputOffset < inputLen) {
			throw new ShortBufferException("Output buffer too short");
		}
		System.arraycopy(input, inputOffset, output, outputOffset, inputLen);
		return inputLen;
	}

	protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) {
		// A null input yields an empty array; nothing is held back, because update has already
		// returned its bytes.
		return input == null ? new byte[0] : engineUpdate(input, inputOffset, inputLen);
	}

	protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
			throws ShortBufferException {
		return input == null ? 0 : engineUpdate(input, inputOffset, inputLen, output, outputOffset);
	}
}
