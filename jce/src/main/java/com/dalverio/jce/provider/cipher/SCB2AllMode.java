/*
 * Runs SCB2 in ECB or CBC through CipherService under the BlockCipher base, with mode and padding
 * names given to the constructor. coreInit records the key bytes, direction and IV. coreCrypt then
 * encrypts or decrypts whole 16-byte blocks in chunks of at most 1392 bytes, always with key
 * number 0, and carries the CBC chaining value from chunk to chunk. The IV it uses is kept so
 * engineGetIV can report it after the first coreCrypt.
 */
package com.dalverio.jce.provider.cipher;

import com.dalverio.jce.provider.hsmcsp.CipherService;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;

/**
 * This is the cipher class of the JCE provider.
 * 
 */
public final class SCB2AllMode extends BlockCipher {

	private static final int BLOCK_SIZE = 16;

	private byte[] SCB2Key;
	private String algorithm = "SCB2";

	/**
	 * True for decryption; set by coreInit.
	 */
	boolean scb2decrypt;
	/**
	 * Mode selects the ECB or CBC path in coreCrypt.
	 */
	String Mode, Padding;
	/** The IV given at init, or the one made for encryption without one */
	private byte[] SCB2IV;

	/** State of the cipher */
	private static final int STATE_UNINITIALIZED = 0;
	private static final int STATE_DECRYPT = 2;
	private static final int STATE_ENCRYPT = 1;

	/**
	 * Constructor
	 */
	public SCB2AllMode(String ciphermode, String paddingmode) {
		super("SCB2AllMode", BLOCK_SIZE, ciphermode, paddingmode);
		this.Mode = ciphermode;
		this.Padding = paddingmode;
	}

	protected void coreInit(Key key, boolean decrypt) {
		this.SCB2Key = key.getEncoded();
		this.scb2decrypt = decrypt;
		// Clears any IV from an earlier init, so a later coreCrypt makes a fresh one.
		this.SCB2IV = null;
	}

	protected void coreInit(Key key, boolean decrypt, byte[] iv) {
		coreInit(key, decrypt);
		// Set after the two-argument call, which would otherwise clear it.
		this.SCB2IV = iv;
	}

	protected byte[] engineGetIV() {
		// Returns a copy so callers cannot change the stored IV; null before one is given or made.
		return SCB2IV == null ? null : SCB2IV.clone();
	}

	protected void coreCrypt(byte[] input, int inputOffset, byte[] output,
			int outputOffset) {

		// The whole input array length is processed; a length that is not a multiple of 16 returns
		// with nothing written.
		int inputLen = input.length;
		if (inputLen % BLOCK_SIZE != 0)
			return;

		int totallen = 0;
		int loop = 0;
		byte IV[] = SCB2IV;

		// Without an IV, one is made from SecureRandom and stored, in either direction.
		if (IV == null) {
			IV = new byte[BLOCK_SIZE];
			try {
				SecureRandom sr = new SecureRandom();
				sr.nextBytes(IV);
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("Create IV Error!");
			}
			SCB2IV = IV;
		}
		// CBC chains from the IV through every call to the device
		IV = IV.clone();

		// the device handles at most 1392 bytes per call
		if (inputLen > 1392)
			loop = inputLen / 1392;
		// 4000 bytes gives loop 2, covering 2784 bytes, then a tail call of 1216 bytes.
		for (int i = 0; i < loop; i++) {
			byte[] indata = new byte[1392];
			System.arraycopy(input, inputOffset + i * 1392, indata, 0, 1392);
			byte[] outdata = new byte[1396];
			try {
				if (scb2decrypt) {
					// CipherService returns a new array, which replaces the preallocated one.
					if (this.Mode == "ECB") {
						outdata = CipherService.SCB2ECBDec(SCB2Key, indata, 0);
					} else if (this.Mode == "CBC") {
						outdata = CipherService.SCB2CBCDec(SCB2Key, indata, 0,
								IV.length, IV);
						System.arraycopy(indata, indata.length - BLOCK_SIZE, IV, 0, BLOCK_SIZE);
					}

					// A null result ends the call, leaving output only partly written.
					if (outdata == null)
						return;
				} else {
					if (this.Mode == "ECB") {
						outdata = CipherService.SCB2ECBEnc(SCB2Key, indata, 0);
					} else if (this.Mode == "CBC") {
						outdata = CipherService.SCB2CBCEnc(SCB2Key, indata, 0,
								IV.length, IV);
						System.arraycopy(outdata, outdata.length - BLOCK_SIZE, IV, 0, BLOCK_SIZE);
					}

					if (outdata == null)
						return;
				}
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage());
			}
			int outdatalen = outdata.length;
			System.arraycopy(outdata, 0, output, outputOffset + i * 1392,
					outdatalen);
			totallen += outdatalen;
		}
		if (inputLen - loop * 1392 == 0)
			return;
		byte[] indata = new byte[inputLen - loop * 1392];
		System.arraycopy(input, inputOffset + loop * 1392, indata, 0,
				inputLen - loop * 1392);
		// Replaced by the CipherService result like the chunk arrays above.
		byte[] outdata = new byte[inputLen - loop * 1392 + 4];
		try {
			if (scb2decrypt) {
				if (this.Mode == "ECB") {
					outdata = CipherService.SCB2ECBDec(SCB2Key, indata, 0);
				} else if (this.Mode == "CBC") {
					outdata = CipherService.SCB2CBCDec(SCB2Key, indata, 0,
							IV.length, IV);
					System.arraycopy(indata, indata.length - BLOCK_SIZE, IV, 0, BLOCK_SIZE);
				}

				if (outdata == null)
					return;
			} else {
				if (this.Mode == "ECB") {
					outdata = CipherService.SCB2ECBEnc(SCB2Key, indata, 0);
				} else if (this.Mode == "CBC") {
					outdata = CipherService.SCB2CBCEnc(SCB2Key, indata, 0,
							IV.length, IV);
					System.arraycopy(outdata, outdata.length - BLOCK_SIZE, IV, 0, BLOCK_SIZE);
				}

				if (outdata == null)
					return;
			}
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}

		int outdatalen = outdata.length;
		System.arraycopy(outdata, 0, output, outputOffset + loop * 1392,
				outdatalen);
		totallen += outdatalen;
	}

	protected int engineGetKeySize(Key key) throws InvalidKeyException {
		return 128;
	}
}
