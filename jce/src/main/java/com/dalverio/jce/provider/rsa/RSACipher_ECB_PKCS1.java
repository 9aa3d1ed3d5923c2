/*
 * Collects all input given to the Cipher and, at doFinal, handles it as one PKCS#1 v1.5 block.
 * Bouncy Castle's PKCS1Encoding adds or checks the padding, and RSADeviceEngine runs the raw RSA
 * step with the key. engineInit must come first, because it sets the key size, builds the encoder
 * for that key and direction, and empties the buffer. Updates only gather bytes, and doFinal takes
 * the whole buffer at once.
 */
package com.dalverio.jce.provider.rsa;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAKey;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.params.RSAKeyParameters;

/**
 * RSA/ECB/PKCS1Padding on the device: encryption pads as block type 2 with a public key and
 * type 1 with a private key, decryption takes the padding off again.
 */
public final class RSACipher_ECB_PKCS1 extends CipherSpi {

	/**
	 * Null until engineInit, and rebuilt on each init, so the key and direction always follow the
	 * last call.
	 */
	private PKCS1Encoding cipher;
	private int keyBits;
	/**
	 * Holds every byte passed since the last init or doFinal. Input longer than one block is not
	 * split into several blocks; it reaches PKCS1Encoding as a single block.
	 */
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
		if (!mode.equalsIgnoreCase("ECB") && !mode.equalsIgnoreCase("NONE")) {
			throw new NoSuchAlgorithmException("RSA does not support mode " + mode);
		}
	}

	protected void engineSetPadding(String padding) throws NoSuchPaddingException {
		if (!padding.equalsIgnoreCase("PKCS1Padding")) {
			throw new NoSuchPaddingException("RSA does not support padding " + padding);
		}
	}

	protected int engineGetBlockSize() {
		return 0;
	}

	protected int engineGetOutputSize(int inputLen) {
		// The output is one modulus-sized block whatever the input length. A 2048-bit key gives
		// (2048 + 7) / 8 = 256 bytes, and before any init the result is 0.
		return (keyBits + 7) / 8;
	}

	protected byte[] engineGetIV() {
		return null;
	}

	protected AlgorithmParameters engineGetParameters() {
		return null;
	}

	protected int engineGetKeySize(Key key) {
		return ((RSAKey) key).getModulus().bitLength();
	}

	protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
		if (!(key instanceof RSAKey)) {
			throw new InvalidKeyException("RSA key expected");
		}
		BigInteger modulus = ((RSAKey) key).getModulus();
		keyBits = modulus.bitLength();
		cipher = new PKCS1Encoding(new RSADeviceEngine(key));
		// Encrypt and wrap add padding, and other modes remove it. The private flag makes
		// PKCS1Encoding use block type 1 for a private key and type 2 for a public one.
		// RSADeviceEngine.init reads only the direction, so it does not use the exponent given
		// here.
		cipher.init(opmode == Cipher.ENCRYPT_MODE || opmode == Cipher.WRAP_MODE,
				new RSAKeyParameters(key instanceof PrivateKey, modulus, BigInteger.ONE));
		buffer.reset();
	}

	protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidKeyException {
		engineInit(opmode, key, random);
	}

	protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
			throws InvalidKeyException {
		engineInit(opmode, key, random);
	}

	protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
		buffer.write(input, inputOffset, inputLen);
		return new byte[0];
	}

	protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) {
		buffer.write(input, inputOffset, inputLen);
		return 0;
	}

	protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) throws BadPaddingException {
		if (input != null) {
			buffer.write(input, inputOffset, inputLen);
		}
		byte[] data = buffer.toByteArray();
		// The buffer is cleared before processing, so a block that fails leaves no input behind
		// for the next call.
		buffer.reset();
		try {
			return cipher.processBlock(data, 0, data.length);
		} catch (InvalidCipherTextException e) {
			throw new BadPaddingException(e.getMessage());
		}
	}

	protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
			throws ShortBufferException, BadPaddingException {
		byte[] result = engineDoFinal(input, inputOffset, inputLen);
		// When this check fails, the block has already been processed and the buffer cleared.
		if (output.length - outputOffset < result.length) {
			throw new ShortBufferException("Output buffer too short");
		}
		System.arraycopy(result, 0, output, outputOffset, result.length);
		return result.length;
	}
}
