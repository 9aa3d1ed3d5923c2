package com.dalverio.jce.provider.spec;

import java.security.InvalidKeyException;
import java.security.spec.KeySpec;

/**
 * This class specifies a symmetric key held inside the HSM, referred to by its
 * key number instead of its raw key material.
 */
public class HsmSymKeySpec implements KeySpec {

	/**
	 * The key size to be used.
	 */
	public static final int HSM_KEY_LEN = 32;

	/* HSM key number. */
	private final int keyNum;

	/**
	 * Creates a new {@code HsmSymKeySpec} referring to the given HSM key
	 * number.
	 * 
	 * @param keyNum
	 *            the number of the key inside the HSM
	 */
	public HsmSymKeySpec(int keyNum) throws InvalidKeyException {
		// Any int is accepted; no range check is made here, and nothing is thrown despite the
		// declared exception.
		this.keyNum = keyNum;
	}

	/**
	 * The key material of an HSM key can't be read out, so this always throws.
	 * 
	 * @exception InvalidKeyException
	 *                always.
	 */
	public byte[] getKey() throws InvalidKeyException {
		throw new InvalidKeyException("can't get HSM Key");
	}

	/**
	 * Not implemented; always throws a {@code RuntimeException}.
	 */
	public static boolean isParityAdjusted(byte[] key, int offset)
			throws InvalidKeyException {
		throw new RuntimeException("Method not yet implemented.");
	}

	/**
	 * Returns true iff the key is a weak key. A weak key is a DES key which
	 * produces only 2 or 4 distinct subkeys when used to generate the 16
	 * subkeys required to perform encryption or decryption.
	 */
	public static boolean isWeak(byte[] key, int offset)
			throws InvalidKeyException {
		// Each byte is masked with 0xfe to drop its parity bit, and byte pairs form 16-bit words.
		// A word passes only when both its bytes are 0x00/0x01 or both are 0xfe/0xff. The array
		// needs at least offset+8 bytes, or an index exception is thrown.
		int w1, w2, w3, w4;

		w1 = ((key[offset] & 0xfe) << 8) | (key[offset + 1] & 0xfe);
		w2 = ((key[offset + 2] & 0xfe) << 8) | (key[offset + 3] & 0xfe);
		w3 = ((key[offset + 4] & 0xfe) << 8) | (key[offset + 5] & 0xfe);
		w4 = ((key[offset + 6] & 0xfe) << 8) | (key[offset + 7] & 0xfe);

		if (((w1 == 0) || (w1 == 0xfefe))
				&& ((w2 == 0) || (w2 == 0xfefe))
				&& ((w3 == 0) || (w3 == 0xfefe))
				&& ((w4 == 0) || (w4 == 0xfefe))) {

			return true;
		} else {
			return false;
		}
	}

	public int getKeyNum() {
		return keyNum;
	}
}
