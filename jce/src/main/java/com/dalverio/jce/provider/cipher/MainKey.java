/*
 * Encrypts or decrypts the gathered data with the device's master key, sending it in pieces of at
 * most CHUNK bytes and copying each reply back at the same offset. The key given at init is
 * ignored; coreInit records only the direction.
 */
package com.dalverio.jce.provider.cipher;

import com.dalverio.jce.provider.hsmcsp.CipherService;

import java.security.Key;

/**
 * Encryption under the device's master key: the key given at init only selects the direction.
 */
public final class MainKey extends BlockCipher {

	private static final int BLOCK_SIZE = 16;
	/**
	 * 1504 is 94 blocks of 16, so every piece of block-aligned input is itself block-aligned.
	 */
	private static final int CHUNK = 1504;
	private boolean decrypt;

	public MainKey() {
		super("MainKey", BLOCK_SIZE);
	}

	protected void coreInit(Key key, boolean decrypt) {
		this.decrypt = decrypt;
	}

	protected void coreCrypt(byte[] input, int inputOffset, byte[] output, int outputOffset) {
		// For 3200 bytes the pieces are 1504, 1504 and 192.
		for (int done = 0; done < input.length; done += CHUNK) {
			byte[] indata = new byte[Math.min(CHUNK, input.length - done)];
			System.arraycopy(input, inputOffset + done, indata, 0, indata.length);
			byte[] outdata;
			try {
				outdata = decrypt ? CipherService.MainKeyDec(indata) : CipherService.MainKeyEnc(indata);
			} catch (Exception e) {
				// Device errors become unchecked exceptions that keep only the message.
				throw new RuntimeException(e.getMessage());
			}
			// Each reply is written at its piece's offset, so the output lines up only when each
			// reply is as long as its piece.
			System.arraycopy(outdata, 0, output, outputOffset + done, outdata.length);
		}
	}
}
