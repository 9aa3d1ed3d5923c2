/*
 * Abstract base for subclasses that pass in a Bouncy Castle digest and its object identifier.
 * Message bytes go only into the digest. Signing wraps the hash in a DER DigestInfo, pads it with
 * PKCS1Encoding and runs it through RSADeviceEngine. Verifying runs the signature back through the
 * public-key operation and compares the recovered DigestInfo with a freshly built one, byte for
 * byte. engineInitSign or engineInitVerify must come before any update, because the encoder is
 * created there.
 */
package com.dalverio.jce.provider.rsa;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.RSAKey;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.params.RSAKeyParameters;

/**
 * PKCS#1 v1.5 RSA signatures on the device: the DigestInfo of the message digest, padded as
 * block type 1 and put through the device's RSA private-key operation.
 */
public abstract class RSASignature_PKCS1 extends SignatureSpi {

	private final Digest digest;
	private final AlgorithmIdentifier digestAlg;
	private PKCS1Encoding cipher;

	protected RSASignature_PKCS1(Digest digest, String digestOid) {
		this.digest = digest;
		// Built once with NULL parameters and reused in every DigestInfo.
		this.digestAlg = new AlgorithmIdentifier(new DERObjectIdentifier(digestOid), new DERNull());
	}

	private void init(boolean signing, java.security.Key key) throws InvalidKeyException {
		if (!(key instanceof RSAKey)) {
			throw new InvalidKeyException("RSA key expected");
		}
		cipher = new PKCS1Encoding(new RSADeviceEngine(key));
		// signing serves as both the direction and the private flag, which gives block type 1
		// padding for signatures. Resetting the digest drops any bytes fed before this init.
		cipher.init(signing, new RSAKeyParameters(signing, ((RSAKey) key).getModulus(), BigInteger.ONE));
		digest.reset();
	}

	protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
		init(true, privateKey);
	}

	protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
		init(false, publicKey);
	}

	protected void engineUpdate(byte b) {
		digest.update(b);
	}

	protected void engineUpdate(byte[] b, int off, int len) {
		digest.update(b, off, len);
	}

	private byte[] digestInfo() {
		byte[] hash = new byte[digest.getDigestSize()];
		// doFinal also resets the digest, so the next message can be fed without a new init.
		digest.doFinal(hash, 0);
		return new DigestInfo(digestAlg, hash).getDEREncoded();
	}

	protected byte[] engineSign() throws SignatureException {
		byte[] info = digestInfo();
		try {
			return cipher.processBlock(info, 0, info.length);
		} catch (Exception e) {
			throw new SignatureException(e.getMessage());
		}
	}

	protected boolean engineVerify(byte[] sigBytes) {
		byte[] info = digestInfo();
		try {
			// Any failure, whether bad padding or a device error, reports the signature as not
			// matching instead of throwing.
			return java.util.Arrays.equals(info, cipher.processBlock(sigBytes, 0, sigBytes.length));
		} catch (Exception e) {
			return false;
		}
	}

	protected void engineSetParameter(String param, Object value) {
		throw new UnsupportedOperationException("engineSetParameter unsupported");
	}

	protected Object engineGetParameter(String param) {
		throw new UnsupportedOperationException("engineGetParameter unsupported");
	}
}
