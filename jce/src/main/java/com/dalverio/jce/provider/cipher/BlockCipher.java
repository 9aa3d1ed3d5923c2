/*
 * Collects every update into an internal buffer and outputs nothing until doFinal. At doFinal it
 * applies PKCS5 padding when encrypting, checks that the data is a whole number of blocks, and
 * passes the full array to the subclass's coreCrypt. When decrypting with padding it then checks
 * and strips the pad. Each engineInit clears the buffer and calls coreInit, passing the IV when
 * one is given. A mode name is only checked, never stored, so callers using update get all their
 * output from doFinal.
 */
package com.dalverio.jce.provider.cipher;

import java.io.ByteArrayOutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;

/**
 * Base of the device block ciphers. It collects the input until doFinal, applies the padding,
 * and hands the subclass the whole data as one array of exactly that size.
 */
public abstract class BlockCipher extends CipherSpi {

	private final String name;
	private final int blockSize;
	private String padding;
	private boolean decrypt;
	private byte[] iv;
	/**
	 * Holds all input since the last init or doFinal; both reset it.
	 */
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	protected BlockCipher(String name, int blockSize) {
		// Defaults to PKCS5Padding, so an instance that never gets engineSetPadding still pads.
		this(name, blockSize, "ECB", "PKCS5Padding");
	}

	/** The mode is the subclass's own: here ECB and CBC are only accepted by name. */
	protected BlockCipher(String name, int blockSize, String mode, String padding) {
		this.name = name;
		this.blockSize = blockSize;
		// The mode argument is dropped; any CBC chaining is up to the subclass and the IV it
		// receives.
		this.padding = padding;
	}

	protected abstract void coreInit(Key key, boolean decrypt);

	/**
	 * Called instead of coreInit(Key, boolean) when an IV is given.
	 */
	protected void coreInit(Key key, boolean decrypt, byte[] iv) {
		// By default the IV is ignored; a subclass that chains must override this.
		coreInit(key, decrypt);
	}

	/**
	 * Encrypts or decrypts all of in, whose length is a multiple of the block size, into out.
	 */
	protected abstract void coreCrypt(byte[] in, int inOff, byte[] out, int outOff);

	protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
		// Modes are compared without case; any name other than ECB or CBC fails, and an accepted
		// one changes nothing here.
		if (!mode.equalsIgnoreCase("ECB") && !mode.equalsIgnoreCase("CBC")) {
			throw new NoSuchAlgorithmException(name + " does not support mode " + mode);
		}
	}

	protected void engineSetPadding(String padding) throws NoSuchPaddingException {
		if (!padding.equalsIgnoreCase("NoPadding") && !padding.equalsIgnoreCase("PKCS5Padding")) {
			throw new NoSuchPaddingException(name + " does not support padding " + padding);
		}
		this.padding = padding;
	}

	protected int engineGetBlockSize() {
		return blockSize;
	}

	protected int engineGetOutputSize(int inputLen) {
		// Rounds up to the next whole block and always adds a block to cover the pad: 10 buffered
		// plus 20 new with 16-byte blocks gives 30 / 16 * 16 + 16 = 32.
		return (buffer.size() + inputLen) / blockSize * blockSize + blockSize;
	}

	protected byte[] engineGetIV() {
		// Returns a copy so a caller cannot change the stored IV.
		return iv == null ? null : iv.clone();
	}

	protected AlgorithmParameters engineGetParameters() {
		return null;
	}

	protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
		// UNWRAP counts as decryption and WRAP as encryption.
		decrypt = opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE;
		iv = null;
		buffer.reset();
		coreInit(key, decrypt);
	}

	protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		if (params == null) {
			engineInit(opmode, key, random);
			return;
		}
		if (!(params instanceof IvParameterSpec)) {
			throw new InvalidAlgorithmParameterException("IvParameterSpec expected");
		}
		decrypt = opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE;
		iv = ((IvParameterSpec) params).getIV();
		buffer.reset();
		coreInit(key, decrypt, iv);
	}

	protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		try {
			// AlgorithmParameters are turned into an IvParameterSpec; null takes the path without
			// an IV, and parameters without an IV spec become InvalidAlgorithmParameterException.
			engineInit(opmode, key, params == null ? null : params.getParameterSpec(IvParameterSpec.class), random);
		} catch (InvalidParameterSpecException e) {
			throw new InvalidAlgorithmParameterException(e.getMessage());
		}
	}

	protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
		buffer.write(input, inputOffset, inputLen);
		// An empty array, because no output exists before doFinal.
		return new byte[0];
	}

	protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) {
		buffer.write(input, inputOffset, inputLen);
		return 0;
	}

	protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
			throws IllegalBlockSizeException, BadPaddingException {
		if (input != null) {
			buffer.write(input, inputOffset, inputLen);
		}
		boolean pad = padding.equalsIgnoreCase("PKCS5Padding");
		if (!decrypt && pad) {
			// n is always from 1 to blockSize: 20 bytes with 16-byte blocks gives 12 bytes of
			// value 12 (32 in all), while exactly 32 bytes gives a full block of 16s.
			int n = blockSize - buffer.size() % blockSize;
			for (int i = 0; i < n; i++) {
				buffer.write(n);
			}
		}
		byte[] data = buffer.toByteArray();
		// The buffer is emptied before the checks, so after an exception the cipher starts again
		// from empty input.
		buffer.reset();
		// Only unpadded or decrypted input can fail here, since encryption with padding has just
		// been filled to a whole block.
		if (data.length % blockSize != 0) {
			throw new IllegalBlockSizeException("Input length must be a multiple of " + blockSize);
		}
		byte[] out = new byte[data.length];
		coreCrypt(data, 0, out, 0);
		if (!decrypt || !pad) {
			return out;
		}
		// An empty result gives n = 0, which fails the range check below.
		int n = out.length == 0 ? 0 : out[out.length - 1] & 0xff;
		if (n < 1 || n > blockSize) {
			throw new BadPaddingException("pad block corrupted");
		}
		// Every one of the last n bytes must equal n before they are cut off.
		for (int i = out.length - n; i < out.length; i++) {
			if ((out[i] & 0xff) != n) {
				throw new BadPaddingException("pad block corrupted");
			}
		}
		byte[] result = new byte[out.length - n];
		System.arraycopy(out, 0, result, 0, result.length);
		return result;
	}

	protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
			throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
		// The whole result is computed first and must then fit in output from outputOffset on.
		byte[] result = engineDoFinal(input, inputOffset, inputLen);
		if (output.length - outputOffset < result.length) {
			throw new ShortBufferException("Output buffer too short");
		}
		System.arraycopy(result, 0, output, outputOffset, result.length);
		return result.length;
	}
}
