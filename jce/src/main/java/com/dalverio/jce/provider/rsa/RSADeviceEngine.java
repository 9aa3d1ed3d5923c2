package com.dalverio.jce.provider.rsa;

import com.dalverio.jce.provider.hsmcsp.CipherService;
import com.dalverio.jce.provider.util.DaGenRsaKey;

import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;

/**
 * The raw RSA operation done by the device, for Bouncy Castle's paddings: the key travels with
 * each request as the device's key struct. Like Bouncy Castle's RSA engine, a decrypting block
 * comes back without its leading zero byte.
 */
final class RSADeviceEngine implements AsymmetricBlockCipher {

	private final Key key;
	private final int mlen;
	private boolean forEncryption;

	RSADeviceEngine(Key key) {
		this.key = key;
		this.mlen = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
	}

	public void init(boolean forEncryption, CipherParameters param) {
		this.forEncryption = forEncryption;
	}

	public int getInputBlockSize() {
		return forEncryption ? mlen - 1 : mlen;
	}

	public int getOutputBlockSize() {
		return forEncryption ? mlen : mlen - 1;
	}

	public byte[] processBlock(byte[] in, int inOff, int inLen) throws InvalidCipherTextException {
		if (inLen > mlen) {
			throw new InvalidCipherTextException("input too large for RSA cipher.");
		}
		byte[] data = new byte[mlen];
		System.arraycopy(in, inOff, data, mlen - inLen, inLen);
		byte[] out;
		try {
			out = key instanceof PrivateKey
					? CipherService.RSAPrivateRaw(DaGenRsaKey.PrivateKey2Struct(DaGenRsaKey.getPrikeyBytes((PrivateKey) key)), data)
					: CipherService.RSAPublicRaw(DaGenRsaKey.PublicKey2Struct(DaGenRsaKey.getPubkeyBytes((PublicKey) key)), data);
		} catch (Exception e) {
			throw new InvalidCipherTextException(e.getMessage());
		}
		if (!forEncryption && out.length == mlen && out[0] == 0) {
			byte[] tmp = new byte[mlen - 1];
			System.arraycopy(out, 1, tmp, 0, tmp.length);
			out = tmp;
		}
		return out;
	}
}
