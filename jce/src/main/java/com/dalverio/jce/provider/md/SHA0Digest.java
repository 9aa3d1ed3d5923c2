/*
 * Computes 20-byte SHA-0 hashes on top of GeneralDigest, which buffers input and passes each
 * 4-byte word to processWord. Every 16 words run processBlock, which folds them into the five-word
 * state H. finish pads and calls processLength before the last block, and doFinal writes H out and
 * resets.
 */
package com.dalverio.jce.provider.md;

import org.bouncycastle.crypto.digests.GeneralDigest;

/**
 * SHA-0 (FIPS 180, 1993): SHA-1 without the one-bit rotation in the message schedule.
 */
public class SHA0Digest extends GeneralDigest {

	private final int[] H = new int[5];
	private final int[] X = new int[80];
	private int xOff;

	public SHA0Digest() {
		reset();
	}

	public String getAlgorithmName() {
		return "SHA-0";
	}

	public int getDigestSize() {
		return 20;
	}

	protected void processWord(byte[] in, int inOff) {
		// Words are packed big-endian, and the sixteenth word triggers compression.
		X[xOff++] = ((in[inOff] & 0xff) << 24) | ((in[inOff + 1] & 0xff) << 16) | ((in[inOff + 2] & 0xff) << 8) | (in[inOff + 3] & 0xff);
		if (xOff == 16) {
			processBlock();
		}
	}

	protected void processLength(long bitLength) {
		// The 64-bit length needs words 14 and 15 free; if word 14 is already written, that block
		// is processed first and the length goes into a fresh zeroed one.
		if (xOff > 14) {
			processBlock();
		}
		X[14] = (int) (bitLength >>> 32);
		X[15] = (int) bitLength;
	}

	public int doFinal(byte[] out, int outOff) {
		finish();
		for (int i = 0; i < 5; i++) {
			out[outOff + i * 4] = (byte) (H[i] >>> 24);
			out[outOff + i * 4 + 1] = (byte) (H[i] >>> 16);
			out[outOff + i * 4 + 2] = (byte) (H[i] >>> 8);
			out[outOff + i * 4 + 3] = (byte) H[i];
		}
		reset();
		return 20;
	}

	public void reset() {
		super.reset();
		H[0] = 0x67452301;
		H[1] = 0xefcdab89;
		H[2] = 0x98badcfe;
		H[3] = 0x10325476;
		H[4] = 0xc3d2e1f0;
		xOff = 0;
		java.util.Arrays.fill(X, 0);
	}

	protected void processBlock() {
		for (int i = 16; i < 80; i++) {
			X[i] = X[i - 3] ^ X[i - 8] ^ X[i - 14] ^ X[i - 16];
		}
		int a = H[0], b = H[1], c = H[2], d = H[3], e = H[4];
		for (int i = 0; i < 80; i++) {
			int f, k;
			// Four stages of 20 rounds use choose, parity, majority and parity again, each with
			// its own constant.
			if (i < 20) {
				f = (b & c) | (~b & d);
				k = 0x5a827999;
			} else if (i < 40) {
				f = b ^ c ^ d;
				k = 0x6ed9eba1;
			} else if (i < 60) {
				f = (b & c) | (b & d) | (c & d);
				k = 0x8f1bbcdc;
			} else {
				f = b ^ c ^ d;
				k = 0xca62c1d6;
			}
			int t = Integer.rotateLeft(a, 5) + f + e + k + X[i];
			e = d;
			d = c;
			c = Integer.rotateLeft(b, 30);
			b = a;
			a = t;
		}
		H[0] += a;
		H[1] += b;
		H[2] += c;
		H[3] += d;
		H[4] += e;
		xOff = 0;
		// Clearing words 0 to 15 makes any word the padding never writes read as zero.
		java.util.Arrays.fill(X, 0, 16, 0);
	}
}
