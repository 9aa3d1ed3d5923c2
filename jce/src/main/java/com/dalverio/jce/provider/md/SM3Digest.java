/*
 * Computes 32-byte SM3 hashes: bytes collect in a 64-byte block, and each full block is compressed
 * into the eight-word chaining value V. doFinal pads, writes V out big-endian and resets. The copy
 * constructor duplicates all state, so a copy can finish on its own.
 */
package com.dalverio.jce.provider.md;

/**
 * SM3 hash (GB/T 32905-2016): 512-bit blocks, 256-bit result.
 */
public class SM3Digest {

	private static final int DIGEST_LENGTH = 32;

	private static final int[] IV = { 0x7380166f, 0x4914b2b9, 0x172442d7,
			0xda8a0600, 0xa96f30bc, 0x163138aa, 0xe38dee4d, 0xb0fb0e4e };

	private final int[] V = new int[8];
	private final byte[] block = new byte[64];
	private int blockOff;
	private long byteCount;

	public SM3Digest() {
		reset();
	}

	/** A copy of other, in the same state. */
	public SM3Digest(SM3Digest other) {
		System.arraycopy(other.V, 0, V, 0, 8);
		System.arraycopy(other.block, 0, block, 0, 64);
		blockOff = other.blockOff;
		byteCount = other.byteCount;
	}

	public int getDigestSize() {
		return DIGEST_LENGTH;
	}

	public void reset() {
		// block is not cleared: with blockOff at 0, each byte is overwritten before compress reads
		// it.
		System.arraycopy(IV, 0, V, 0, 8);
		blockOff = 0;
		byteCount = 0;
	}

	public void update(byte in) {
		block[blockOff++] = in;
		byteCount++;
		if (blockOff == 64) {
			compress(block, 0);
			blockOff = 0;
		}
	}

	public void update(byte[] in, int inOff, int len) {
		for (int i = 0; i < len; i++) {
			update(in[inOff + i]);
		}
	}

	/**
	 * Pads, writes the 32-byte digest at out[outOff] and resets for a new message.
	 */
	public int doFinal(byte[] out, int outOff) {
		// The length is taken before padding, because the padding bytes also pass through update
		// and raise byteCount.
		long bitLen = byteCount << 3;
		update((byte) 0x80);
		// Zeros run until 8 bytes remain, wrapping into a new block if needed: a 3-byte message
		// gets 0x80 at offset 3 and zeros up to 55, while a 56-byte message pads into a second
		// block.
		while (blockOff != 56) {
			update((byte) 0);
		}
		for (int i = 7; i >= 0; i--) {
			// The last length byte fills the block, so update compresses it before V is read.
			update((byte) (bitLen >>> (i * 8)));
		}
		for (int i = 0; i < 8; i++) {
			out[outOff + i * 4] = (byte) (V[i] >>> 24);
			out[outOff + i * 4 + 1] = (byte) (V[i] >>> 16);
			out[outOff + i * 4 + 2] = (byte) (V[i] >>> 8);
			out[outOff + i * 4 + 3] = (byte) V[i];
		}
		reset();
		return DIGEST_LENGTH;
	}

	private static int p0(int x) {
		return x ^ Integer.rotateLeft(x, 9) ^ Integer.rotateLeft(x, 17);
	}

	private static int p1(int x) {
		return x ^ Integer.rotateLeft(x, 15) ^ Integer.rotateLeft(x, 23);
	}

	private void compress(byte[] b, int off) {
		int[] w = new int[68];
		for (int j = 0; j < 16; j++) {
			int p = off + j * 4;
			w[j] = ((b[p] & 0xff) << 24) | ((b[p + 1] & 0xff) << 16)
					| ((b[p + 2] & 0xff) << 8) | (b[p + 3] & 0xff);
		}
		for (int j = 16; j < 68; j++) {
			// The 16 words expand to 68, because round j also reads w[j + 4].
			w[j] = p1(w[j - 16] ^ w[j - 9] ^ Integer.rotateLeft(w[j - 3], 15))
					^ Integer.rotateLeft(w[j - 13], 7) ^ w[j - 6];
		}
		int a = V[0], bb = V[1], c = V[2], d = V[3];
		int e = V[4], f = V[5], g = V[6], h = V[7];
		for (int j = 0; j < 64; j++) {
			// The first 16 rounds use XOR for ff and gg; later rounds use majority and choose,
			// with the other constant.
			int t = j < 16 ? 0x79cc4519 : 0x7a879d8a;
			int a12 = Integer.rotateLeft(a, 12);
			int ss1 = Integer.rotateLeft(a12 + e + Integer.rotateLeft(t, j % 32), 7);
			int ss2 = ss1 ^ a12;
			int ff = j < 16 ? (a ^ bb ^ c) : ((a & bb) | (a & c) | (bb & c));
			int gg = j < 16 ? (e ^ f ^ g) : ((e & f) | (~e & g));
			int tt1 = ff + d + ss2 + (w[j] ^ w[j + 4]);
			int tt2 = gg + h + ss1 + w[j];
			d = c;
			c = Integer.rotateLeft(bb, 9);
			bb = a;
			a = tt1;
			h = g;
			g = Integer.rotateLeft(f, 19);
			f = e;
			e = p0(tt2);
		}
		// The new chaining value is the old one XORed with the round output.
		V[0] ^= a; V[1] ^= bb; V[2] ^= c; V[3] ^= d;
		V[4] ^= e; V[5] ^= f; V[6] ^= g; V[7] ^= h;
	}
}
