/*
 * Implements a CipherSpi that pads, buffers and chains blocks itself but hands each 8-byte-aligned
 * run of data to CipherService for the ECB or CBC transform, keyed by the encoded bytes of the
 * init key. Each engineInit overload records the operation mode, key bytes and IV, and snapshots
 * the IV into initIv. engineUpdate feeds whole blocks to internalUpdate while holding a partial or
 * final block in tmpBuf, and engineDoFinal adds or checks PKCS5-style padding, then restores iv
 * from initIv. The iv array is shared state: internalUpdate overwrites it after each chunk so CBC
 * chaining continues across calls.
 */
package com.dalverio.jce.provider.cipher;

import com.dalverio.jce.provider.hsmcsp.CipherService;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.params.ParametersWithIV;

public final class DES extends CipherSpi {
	/**
	 * Every length check and padding step below assumes 8-byte blocks; the chunk size 1392 in
	 * internalUpdate is 174 of them.
	 */
	private static final int BLOCK_SIZE = 8;

	private Key key;
	private byte[] SecretKey;
	private String algorithm = "MainKey";
	private BlockCipherPadding padding;
	private Mode mode;
	/**
	 * Upper-cased by engineSetMode, so the exact "ECB" and "CBC" comparisons elsewhere match
	 * whatever case the caller used.
	 */
	private String modeName = "ECB";

	// modes of Cipher
	private static final int STATE_UNINITIALIZED = 0;
	/**
	 * These equal Cipher.ENCRYPT_MODE and Cipher.DECRYPT_MODE, so the opmode passed to engineInit
	 * is stored and compared directly.
	 */
	private static final int STATE_DECRYPT = 2;
	private static final int STATE_ENCRYPT = 1;

	// the cipher operation mode
	private int opmode = STATE_UNINITIALIZED;

	/**
	 * Working CBC IV: set at init or by engineSetIV, passed to each CipherService CBC call and
	 * overwritten with the last ciphertext block of every chunk.
	 */
	private byte[] iv = new byte[BLOCK_SIZE];
	// the IV as given or made at init; iv chains from it and is set back to it after doFinal
	private byte[] initIv;

	// buffer to save partial block
	private int tmpBufLen = 0;
	/**
	 * Holds 0 to 8 bytes not yet sent to internalUpdate; engineUpdate never empties it once data
	 * has arrived, so engineDoFinal always sees the final block, which the decryption padding
	 * check needs.
	 */
	private byte[] tmpBuf = new byte[BLOCK_SIZE];

	// A list of AlgorithmParmaterSpecs that we can use
	private Class[] availableSpecs = { IvParameterSpec.class };
	private BlockCipherBase baseEngine;
	private BufferedBlockCipher cipher;
	private ParametersWithIV ivParam;
	private int ivLength = 0;

	private AlgorithmParameters engineParams = null;

	private boolean padded = true;

	/**
	 * Cloning is always refused, so key bytes, buffer and IV state are never duplicated into a
	 * second instance.
	 */
	public final Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	protected final void engineSetMode(String mode)
			throws NoSuchAlgorithmException {
		// Only ECB and CBC are accepted, in any case; anything else fails before modeName changes.
		if (!mode.equalsIgnoreCase("ECB") && !mode.equalsIgnoreCase("CBC")) {
			throw new NoSuchAlgorithmException();
		}
		modeName = mode.toUpperCase();
	}

	protected final void engineSetPadding(String padding)
			throws NoSuchPaddingException {
		// Only PKCS5Padding, in any case, is accepted, and nothing is stored because engineDoFinal
		// always applies that padding.
		if (!padding.equalsIgnoreCase("PKCS5padding")) {
			throw new NoSuchPaddingException();
		}
	}

	public int engineGetBlockSize() {
		return BLOCK_SIZE;
	}

	protected final int engineGetOutputSize(int inputLen) {
		// In decryption the result is at most the buffered plus new ciphertext, since padding is
		// only removed.
		if (opmode == STATE_DECRYPT)
			return inputLen + tmpBufLen;
		// Encryption rounds up to the next multiple of 8 strictly above the data, so aligned data
		// gains a whole pad block: 13 bytes give (13 + 8) / 8 * 8 = 16, and 16 give 24.
		return (inputLen + tmpBufLen + BLOCK_SIZE) / BLOCK_SIZE * BLOCK_SIZE;
	}

	/**
	 * Returns a copy of the IV fixed at the last init, not the chained working iv; null before any
	 * init.
	 */
	protected final byte[] engineGetIV() {
		return initIv == null ? null : initIv.clone();
	}

	protected final AlgorithmParameters engineGetParameters() {
		return null;
	}

	/**
	 * Used when no parameters are given. For CBC encryption it fills iv in place with fresh random
	 * bytes; for decryption and ECB it keeps whatever iv already holds from an earlier init or
	 * engineSetIV.
	 */
	protected final void engineInit(int opmode, Key key, SecureRandom random)
			throws InvalidKeyException {
		if ((opmode == STATE_DECRYPT) && !modeName.equals("ECB")
				&& iv == null)
			throw new InvalidKeyException("Parameters missing!");

		if (opmode == STATE_ENCRYPT && modeName.equals("CBC")) {
			try {
				SecureRandom sr = new SecureRandom();
				sr.nextBytes(iv);
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("Create IV Error!");
			}
		}

		this.opmode = opmode;
		SecretKey = key.getEncoded();
		// Taken after the random fill, so engineGetIV and the reset after doFinal both see the
		// generated IV.
		initIv = iv.clone();
		// Discards any bytes left in tmpBuf from an unfinished earlier operation.
		tmpBufLen = 0;
	}

	/**
	 * Takes the IV from an IvParameterSpec, keeping the current iv when params is null; it never
	 * generates an IV, so CBC encryption through here uses the one supplied or already held.
	 */
	protected void engineInit(int opmode, Key key,
			AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		if (params != null)
			iv = ((IvParameterSpec) params).getIV();
		this.opmode = opmode;
		SecretKey = key.getEncoded();
		// initIv gets its own copy so later chaining of iv cannot alter it.
		initIv = iv.clone();
		tmpBufLen = 0;
	}

	/**
	 * Finds the first class in availableSpecs that params converts to and passes the resulting
	 * spec to the spec overload, which completes the setup.
	 */
	protected final void engineInit(int opmode, Key key,
			AlgorithmParameters params, SecureRandom random)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		AlgorithmParameterSpec paramSpec = null;

		if (params != null) {
			for (int i = 0; i != availableSpecs.length; i++) {
				try {
					// getParameterSpec throws when it cannot convert; the catch moves on to the
					// next class, and break stops at the first success.
					paramSpec = params
							.getParameterSpec(availableSpecs[i]);
					break;
				} catch (Exception e) {
					// try again if possible
				}
			}

			// Reached only when params were given but no listed class matched; null params skip
			// this and keep the current iv.
			if (paramSpec == null) {
				throw new InvalidAlgorithmParameterException(
						"can't handle parameter " + params.toString());
			}
		}

		this.opmode = opmode;
		SecretKey = key.getEncoded();
		engineParams = params;

		engineInit(opmode, key, paramSpec, random);

	}

	/**
	 * Writes output for whole blocks at outputOffset and returns its length, or 0 while everything
	 * still fits in tmpBuf.
	 */
	protected final int engineUpdate(byte[] input, int inputOffset,
			int inputLen, byte[] output, int outputOffset)
			throws ShortBufferException {

		int tmpInLen = 0;
		byte[] tmpIn = null;

		// Up to 8 bytes in total, including exactly 8, are only buffered: 3 buffered plus 5 new
		// gives tmpBufLen 8 and no output.
		if (tmpBufLen + inputLen <= BLOCK_SIZE) {
			// input is less than one block
			System.arraycopy(input, inputOffset, tmpBuf, tmpBufLen,
					inputLen);
			tmpBufLen += inputLen;
			return 0;
		}
		// handle data longer than one block
		if (tmpBufLen + inputLen > BLOCK_SIZE) {
			// input is more than one block
			// tmpBufLen <8 & inputLen>8时也只执行一次update.
			if ((tmpBufLen + inputLen) % BLOCK_SIZE > 0) {
				// process the whole blocks, keep the remainder in tmpBuf
				tmpInLen = (tmpBufLen + inputLen) / BLOCK_SIZE * BLOCK_SIZE;
				// With 3 buffered and 10 new bytes the total is 13, so 8 bytes go out (3 buffered,
				// 5 new) and the last 5 new bytes stay buffered.
				tmpIn = new byte[tmpInLen];

				// tmpBuf is copied out before it is overwritten below; reversing these steps would
				// lose the buffered bytes.
				System.arraycopy(tmpBuf, 0, tmpIn, 0, tmpBufLen);
				System.arraycopy(input, inputOffset, tmpIn, tmpBufLen, tmpInLen
						- tmpBufLen);

				// update tmpBuf
				tmpBufLen = (tmpBufLen + inputLen) % BLOCK_SIZE;
				System.arraycopy(input, inputOffset + inputLen - tmpBufLen,
						tmpBuf, 0, tmpBufLen);

			} else if ((tmpBufLen + inputLen) % BLOCK_SIZE == 0) {
				// process the whole blocks but keep the last one in tmpBuf
				tmpInLen = tmpBufLen + inputLen - BLOCK_SIZE;
				// With 3 buffered and 13 new bytes the total is 16, so only 8 go out and the last
				// 8 new bytes refill tmpBuf.
				tmpIn = new byte[tmpInLen];

				System.arraycopy(tmpBuf, 0, tmpIn, 0, tmpBufLen);
				System.arraycopy(input, inputOffset, tmpIn, tmpBufLen, tmpInLen
						- tmpBufLen);

				// update tmpBuf
				tmpBufLen = BLOCK_SIZE;
				System.arraycopy(input, inputOffset + inputLen - tmpBufLen,
						tmpBuf, 0, tmpBufLen);

			}

			// internalUpdate returns 0 with no output if CipherService yields null, and rethrows
			// its exceptions unchecked.
			return internalUpdate(tmpIn, 0, tmpInLen, output, outputOffset);
		}

		return 0;
	}

	/**
	 * Same buffering as the overload above, but returns a new array of the processed output, or
	 * null when everything was buffered or internalUpdate produced nothing.
	 */
	protected final byte[] engineUpdate(byte[] input, int inputOffset,
			int inputLen) {

		int tmpInLen = 0;
		byte[] tmpIn = null;
		byte[] tmp = null;
		int dataLen = 0;

		if (tmpBufLen + inputLen <= BLOCK_SIZE) {
			// input is less than one block
			System.arraycopy(input, inputOffset, tmpBuf, tmpBufLen,
					inputLen);
			tmpBufLen += inputLen;
			return null;
		}

		// handle data longer than one block
		if (tmpBufLen + inputLen > BLOCK_SIZE) {
			// input is more than one block
			if ((tmpBufLen + inputLen) % BLOCK_SIZE > 0) {
				// process the whole blocks, keep the remainder in tmpBuf
				tmpInLen = (tmpBufLen + inputLen) / BLOCK_SIZE * BLOCK_SIZE;
				tmpIn = new byte[tmpInLen];

				System.arraycopy(tmpBuf, 0, tmpIn, 0, tmpBufLen);
				System.arraycopy(input, inputOffset, tmpIn, tmpBufLen, tmpInLen
						- tmpBufLen);

				// update tmpBuf
				tmpBufLen = (tmpBufLen + inputLen) % BLOCK_SIZE;
				System.arraycopy(input, inputOffset + inputLen - tmpBufLen,
						tmpBuf, 0, tmpBufLen);

			} else if ((tmpBufLen + inputLen) % BLOCK_SIZE == 0) {
				// process the whole blocks but keep the last one in tmpBuf
				tmpInLen = (tmpBufLen + inputLen) / BLOCK_SIZE * BLOCK_SIZE
						- BLOCK_SIZE;
				// The total is a multiple of 8 here, so this length equals the total minus 8, as
				// in the other overload.
				tmpIn = new byte[tmpInLen];

				System.arraycopy(tmpBuf, 0, tmpIn, 0, tmpBufLen);
				System.arraycopy(input, inputOffset, tmpIn, tmpBufLen, tmpInLen
						- tmpBufLen);

				// update tmpBuf
				tmpBufLen = BLOCK_SIZE;
				System.arraycopy(input, inputOffset + inputLen - tmpBufLen,
						tmpBuf, 0, tmpBufLen);
			}

			tmp = new byte[tmpInLen];
			dataLen = internalUpdate(tmpIn, 0, tmpInLen, tmp, 0);
			if (dataLen <= 0)
				return null;
		}

		return tmp;

	}

	/**
	 * Joins the buffered and final input, then decrypts and strips padding or pads and encrypts,
	 * writing at outputOffset and returning the plaintext or ciphertext length.
	 */
	protected final int engineDoFinal(byte[] input, int inputOffset,
			int inputLen, byte[] output, int outputOffset)
			throws ShortBufferException, IllegalBlockSizeException,
			BadPaddingException {
		int outputLen = 0;
		int tmpInLen = 0, padlen = 0;
		byte[] tmpIn = null;
		byte[] indata = null;

		tmpInLen = tmpBufLen + inputLen;
		tmpIn = new byte[tmpInLen];

		if (opmode == STATE_DECRYPT) {
			// When the buffered plus new ciphertext is not whole blocks, or there is none, it
			// returns 0 before touching tmpBuf, so the buffered bytes remain.
			if (tmpInLen % BLOCK_SIZE != 0 || tmpInLen + inputLen == 0) {
				return 0;
			}
		}

		// combine data
		System.arraycopy(tmpBuf, 0, tmpIn, 0, tmpBufLen);
		if (input != null) {
			System.arraycopy(input, inputOffset, tmpIn, tmpBufLen, tmpInLen
					- tmpBufLen);
		}
		// Emptied before processing, so the next operation starts without leftover bytes even if
		// padding is rejected below.
		tmpBufLen = 0;

		if (opmode == STATE_DECRYPT) {
			// decrypt and strip the padding
			internalUpdate(tmpIn, 0, tmpInLen, output, outputOffset);
			// Decryption has just written all tmpInLen bytes into output, so output needs that
			// much room; pad bytes remain there past the returned length.
			padlen = checkPadding(output, outputOffset, tmpInLen);
			// 16 decrypted bytes ending in three bytes of value 3 give 13.
			outputLen = tmpInLen - padlen;
		} else {
			// 数据长度扩展到8的整数倍
			indata = new byte[engineGetOutputSize(tmpInLen)];
			System.arraycopy(tmpIn, 0, indata, 0, tmpInLen);
			// padlen is always 1 to 8 because engineGetOutputSize rounds strictly upward; 13 bytes
			// get three bytes of value 3, and 16 get eight of value 8.
			padlen = engineGetOutputSize(tmpInLen) - tmpInLen;
			for (int i = 0; i < padlen; i++) {
				indata[tmpInLen + i] = (byte) padlen;
			}

			// encrypt
			internalUpdate(indata, 0, indata.length, output, outputOffset);
			outputLen = indata.length;
		}

		// Restoring iv lets the next message on this instance start from the init IV instead of
		// the last ciphertext block.
		iv = initIv.clone();
		return outputLen;
	}

	/**
	 * Returns a fresh array instead of writing to a caller buffer; null when the ciphertext is not
	 * whole blocks or is empty.
	 */
	protected final byte[] engineDoFinal(byte[] input, int inputOffset,
			int inputLen) throws IllegalBlockSizeException, BadPaddingException {
		int outputLen = 0;
		int tmpInLen = 0, tmpOutLen = 0, padlen = 0;
		byte[] tmpIn = null;
		byte[] indata = null;
		byte[] tmpOut = null;
		byte[] output = null;

		tmpInLen = tmpBufLen + inputLen;
		tmpIn = new byte[tmpInLen];

		if (opmode == STATE_DECRYPT) {
			if (tmpInLen % BLOCK_SIZE != 0 || tmpInLen + inputLen == 0) {
				return null;
			}
		}

		// combine data
		System.arraycopy(tmpBuf, 0, tmpIn, 0, tmpBufLen);
		if (input != null) {
			System.arraycopy(input, inputOffset, tmpIn, tmpBufLen, inputLen);
		}
		tmpBufLen = 0;

		if (opmode == STATE_DECRYPT) {
			// data decrypted
			tmpOut = new byte[tmpInLen];
			// If CipherService returns null, internalUpdate gives 0, and checkPadding then rejects
			// that length with BadPaddingException.
			tmpOutLen = internalUpdate(tmpIn, 0, tmpInLen, tmpOut, 0);

			padlen = checkPadding(tmpOut, 0, tmpOutLen);
			// Only the plaintext before the pad bytes is copied into the result.
			output = new byte[tmpOutLen - padlen];
			System.arraycopy(tmpOut, 0, output, 0, tmpOutLen - padlen);

		} else {
			// 数据长度扩展到8的整数倍
			indata = new byte[engineGetOutputSize(tmpInLen)];
			System.arraycopy(tmpIn, 0, indata, 0, tmpInLen);
			padlen = engineGetOutputSize(tmpInLen) - tmpInLen;
			for (int i = 0; i < padlen; i++) {
				indata[tmpInLen + i] = (byte) padlen;
			}

			// encrypted
			output = new byte[tmpInLen + padlen];
			internalUpdate(indata, 0, indata.length, output, 0);
			outputLen = indata.length;
		}

		iv = initIv.clone();
		return output;
	}

	/**
	 * Checks padding in buf[off..off+len): the final byte gives the count, which must be 1 to 8,
	 * and that many trailing bytes must all equal it, so five trailing bytes of value 5 give 5,
	 * while a final 0 or 9 fails.
	 */
	private static int checkPadding(byte[] buf, int off, int len)
			throws BadPaddingException {
		if (len < BLOCK_SIZE || off < 0 || off + len > buf.length)
			throw new BadPaddingException("pad block corrupted");
		// Masking gives an unsigned value from 0 to 255, so high bytes fail the range check
		// instead of turning negative.
		int padlen = buf[off + len - 1] & 0xff;
		if (padlen < 1 || padlen > BLOCK_SIZE)
			throw new BadPaddingException("pad block corrupted");
		for (int i = 1; i <= padlen; i++) {
			if (buf[off + len - i] != (byte) padlen)
				throw new BadPaddingException("pad block corrupted");
		}
		return padlen;
	}

	/**
	 * Sends a block-aligned run to CipherService in chunks, copying each chunk's output into
	 * output and returning the total written; unaligned input, or a null result from any call,
	 * returns 0.
	 */
	private final int internalUpdate(byte[] input, int inputOffset,
			int inputLen, byte[] output, int outputOffset) {

		if (inputLen % BLOCK_SIZE != 0)
			return 0;

		int totallen = 0;
		int outdatalen;
		byte[] indata;
		byte[] outdata = null;
		int loop = 0;

		// data is sent to the HSM in chunks of at most 1392 bytes
		if (inputLen > 1392) {
			// inputLen 3000 gives loop 2: two 1392-byte chunks cover 2784 bytes and the last 216
			// go in the final call below; exactly 1392 gives loop 0 and is sent in that final
			// call.
			loop = inputLen / 1392;
		}		
		
		for (int i = 0; i < loop; i++) {
			indata = new byte[1392];
			System.arraycopy(input, inputOffset + i * 1392, indata, 0, 1392);
			outdata = null;

			try {
				if (opmode == STATE_DECRYPT) {
					if (modeName.equals("ECB"))
						outdata = CipherService.DESDec(SecretKey, indata, 0);
					else if (modeName.equals("CBC"))
						outdata = CipherService.DESCBCDec(SecretKey, indata, 0,
								iv.length, iv);

					// In decryption the next chunk's IV is the last ciphertext block of this
					// chunk, so iv is taken from indata.
					if (outdata == null)
						return 0;
					// reset iv
					System.arraycopy(indata, indata.length - BLOCK_SIZE, iv, 0,
							BLOCK_SIZE);
				} else {
					if (modeName.equals("ECB"))
						outdata = CipherService.DESEnc(SecretKey, indata, 0);
					else if (modeName.equals("CBC"))
						outdata = CipherService.DESCBCEnc(SecretKey, indata, 0,
								iv.length, iv);

					// In encryption the next chunk's IV is the last block of the produced
					// ciphertext; in ECB iv is updated the same way but not used.
					if (outdata == null)
						return 0;
					// reset iv
					System.arraycopy(outdata, outdata.length - BLOCK_SIZE, iv,
							0, BLOCK_SIZE);
				}
			} catch (Exception e) {
				// CipherService failures are rethrown unchecked, carrying only the message.
				throw new RuntimeException(e.getMessage());
			}

			outdatalen = outdata.length;

			// Output is placed by input position, outputOffset + i * 1392, while totallen adds the
			// actual output length.
			System.arraycopy(outdata, 0, output, outputOffset + i * 1392,
					outdatalen);
			totallen += outdatalen;

		}

		// Input that is a multiple of 1392 and larger than it is fully handled by the loop and
		// returns here.
		if ((inputLen - loop * 1392) == 0)
			return totallen;

		// The remainder is still a multiple of 8, because both inputLen and 1392 are.
		indata = new byte[inputLen - loop * 1392];
		System.arraycopy(input, inputOffset + loop * 1392, indata, 0,
				inputLen - loop * 1392);
		outdata = null;
		try {
			if (opmode == STATE_DECRYPT) {
				if (modeName.equals("ECB"))
					outdata = CipherService.DESDec(SecretKey, indata, 0);
				else if (modeName.equals("CBC"))
					outdata = CipherService.DESCBCDec(SecretKey, indata, 0,
							iv.length, iv);

				if (outdata == null)
					return 0;
				// reset iv
				System.arraycopy(indata, indata.length - BLOCK_SIZE, iv, 0,
						BLOCK_SIZE);
			} else {
				if (modeName.equals("ECB"))
					outdata = CipherService.DESEnc(SecretKey, indata, 0);
				else if (modeName.equals("CBC"))
					outdata = CipherService.DESCBCEnc(SecretKey, indata, 0,
							iv.length, iv);

				if (outdata == null)
					return 0;
				// reset iv
				System.arraycopy(outdata, outdata.length - BLOCK_SIZE, iv, 0,
						BLOCK_SIZE);
			}
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}

		outdatalen = outdata.length;

		System.arraycopy(outdata, 0, output, outputOffset + loop * 1392,
				outdatalen);
		totallen += outdatalen;

		return totallen;
	}

	@Override
	protected int engineGetKeySize(Key key) throws InvalidKeyException {
		// Always reports 56 bits, whatever key is given.
		return 56;
	}

	/**
	 * Replaces the working iv without touching initIv, so engineGetIV and the reset after doFinal
	 * still use the IV from the last init.
	 */
	public void engineSetIV(ParametersWithIV ivParam) {
		this.iv = ivParam.getIV();
	}

}
