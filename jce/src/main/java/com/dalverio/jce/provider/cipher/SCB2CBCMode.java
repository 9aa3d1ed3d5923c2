/*
 * Runs SCB2 in CBC mode only, through CipherService under the BlockCipher base, with key number 0.
 * coreInit stores the key bytes, direction and IV. coreCrypt processes whole 16-byte blocks in
 * chunks of at most 1504 bytes, carrying the chaining block from one chunk to the next on a copy
 * of the IV.
 */
package com.dalverio.jce.provider.cipher;

import com.dalverio.jce.provider.hsmcsp.CipherService;

import java.security.InvalidKeyException;
import java.security.Key;

/**
 * This is the cipher class of the JCE provider.
 * 
 */
public class SCB2CBCMode extends BlockCipher {

	private static final int BLOCK_SIZE = 16;

	private byte[] SCB2Key;
	private String algorithm = "SCB2";
	boolean scb2decrypt;
	private byte[] SCB2IV;

	/** State of the cipher */
	private static final int STATE_UNINITIALIZED = 0;
	private static final int STATE_DECRYPT = 2;
	private static final int STATE_ENCRYPT = 1;

	/**
	 * Constructor
	 */
	public SCB2CBCMode() {
		// Uses the base constructor that takes no mode or padding names.
		super("SCB2CBCMode", BLOCK_SIZE);
	}

	/**
	 * The only place an IV is stored; coreCrypt clones it, so it must be called before coreCrypt.
	 */
	protected void coreInit(Key key, boolean decrypt, byte[] iv) {
		this.SCB2Key = key.getEncoded();
		this.scb2decrypt = decrypt;
		this.SCB2IV = iv;
	}

	/**
	 * Keeps any IV from an earlier init.
	 */
	protected void coreInit(Key key, boolean decrypt) {
		this.SCB2Key = key.getEncoded();
		this.scb2decrypt = decrypt;
	}

	protected void coreCrypt(byte[] input, int inputOffset, byte[] output,
			int outputOffset) {

		// Lengths that are not a multiple of 16 return with nothing written.
		int inputLen = input.length;
		if (inputLen % BLOCK_SIZE != 0)
			return;

		int totallen = 0;
		int loop = 0;
		// CBC chains from the IV through every call to the device
		byte[] chainIV = SCB2IV.clone();

		// the device handles at most 1504 bytes per call
		if (inputLen > 1504)
			loop = inputLen / 1504;
		// 1504 bytes is 94 blocks; 4000 bytes gives loop 2, covering 3008 bytes, and a tail of
		// 992, while exactly 1504 bytes gives loop 0 and one tail call.
		for (int i = 0; i < loop; i++) {
			byte[] indata = new byte[1504];
			System.arraycopy(input, inputOffset + i * 1504, indata, 0, 1504);
			byte[] outdata = new byte[1508];
			try {
				if (scb2decrypt) {
					outdata = CipherService.SCB2CBCDec(SCB2Key, indata, 0, chainIV.length, chainIV);
					// Decryption chains from the last block of the ciphertext input; encryption
					// chains from the last block of the output.
					System.arraycopy(indata, indata.length - BLOCK_SIZE, chainIV, 0, BLOCK_SIZE);
					if (outdata == null)
						return;
				} else {
					outdata = CipherService.SCB2CBCEnc(SCB2Key, indata, 0, chainIV.length, chainIV);
					System.arraycopy(outdata, outdata.length - BLOCK_SIZE, chainIV, 0, BLOCK_SIZE);
					if (outdata == null)
						return;
				}
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage());
			}

			int outdatalen = outdata.length;
			// Each result is written at its chunk's input offset.
			System.arraycopy(outdata, 0, output, outputOffset + i * 1504,
					outdatalen);
			totallen += outdatalen;
		}
		// No tail call when the input fills whole chunks.
		if (inputLen - loop * 1504 == 0)
			return;
		byte[] indata = new byte[inputLen - loop * 1504];
		System.arraycopy(input, inputOffset + loop * 1504, indata, 0,
				inputLen - loop * 1504);
		byte[] outdata = new byte[inputLen - loop * 1504 + 4];
		try {
			if (scb2decrypt) {
				outdata = CipherService.SCB2CBCDec(SCB2Key, indata, 0, chainIV.length, chainIV);
				System.arraycopy(indata, indata.length - BLOCK_SIZE, chainIV, 0, BLOCK_SIZE);
				if (outdata == null)
					return;
			} else {
				outdata = CipherService.SCB2CBCEnc(SCB2Key, indata, 0, chainIV.length, chainIV);
				System.arraycopy(outdata, outdata.length - BLOCK_SIZE, chainIV, 0, BLOCK_SIZE);
				if (outdata == null)
					return;
			}
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}

		int outdatalen = outdata.length;
		System.arraycopy(outdata, 0, output, outputOffset + loop * 1504,
				outdatalen);
		totallen += outdatalen;
	}

	/**
	 * Reports 128 for any key.
	 */
	protected int engineGetKeySize(Key key) throws InvalidKeyException {
		return 128;	
	}
}
