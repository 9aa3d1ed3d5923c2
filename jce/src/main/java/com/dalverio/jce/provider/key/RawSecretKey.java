package com.dalverio.jce.provider.key;

import javax.crypto.SecretKey;

/**
 * A secret key given by its bytes, or by the number of a key held in the HSM; then the key
 * bytes are the number, 4 bytes big-endian.
 */
public class RawSecretKey implements SecretKey {

	private final String algorithm;
	private final byte[] key;
	private final int keyNum;

	public RawSecretKey(String algorithm, byte[] key) {
		this.algorithm = algorithm;
		this.key = key.clone();
		this.keyNum = 0;
	}

	public RawSecretKey(String algorithm, int keyNum) {
		this.algorithm = algorithm;
		this.key = new byte[] { (byte) (keyNum >>> 24), (byte) (keyNum >>> 16),
				(byte) (keyNum >>> 8), (byte) keyNum };
		this.keyNum = keyNum;
	}

	/** The HSM key number, 0 for a key given by its bytes. */
	public int getKeyNum() {
		return keyNum;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public String getFormat() {
		return "RAW";
	}

	public byte[] getEncoded() {
		return key.clone();
	}
}
