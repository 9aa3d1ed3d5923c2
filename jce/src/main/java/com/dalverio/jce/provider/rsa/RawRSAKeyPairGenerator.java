package com.dalverio.jce.provider.rsa;

import com.dalverio.jce.provider.hsmcsp.CipherService;
import com.dalverio.jce.provider.util.DaGenRsaKey;

import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.SecureRandom;

/**
 * RSA key pairs held in the device. The SecureRandom given to initialize names the key: 32 ASCII
 * "1".."6" give keys 1-6, "9" the card (key 9), 29 zero bytes then N / 10 and N % 10 give key N,
 * anything else key 0.
 */
public final class RawRSAKeyPairGenerator extends KeyPairGeneratorSpi {

	private int keysize = 1024;
	private SecureRandom random;

	public void initialize(int keysize, SecureRandom random) {
		this.keysize = keysize;
		this.random = random;
	}

	public KeyPair generateKeyPair() {
		if (random == null) {
			random = new SecureRandom();
		}
		byte[] r = new byte[32];
		random.nextBytes(r);
		byte[] keyBytes;
		try {
			keyBytes = CipherService.GenRSAKeyPair(keyNumber(r), keysize);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		return DaGenRsaKey.getkpfrombyte(keysize, DaGenRsaKey.Struct2PrivateKey(keyBytes));
	}

	private static int keyNumber(byte[] r) {
		boolean same = true;
		for (int i = 1; i < r.length; i++) {
			same &= r[i] == r[0];
		}
		if (same && ((r[0] >= '1' && r[0] <= '6') || r[0] == '9')) {
			return r[0] - '0';
		}
		for (int i = 0; i < 29; i++) {
			if (r[i] != 0) {
				return 0;
			}
		}
		return r[30] * 10 + r[31];
	}
}
