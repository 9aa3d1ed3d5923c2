/*
 * Abstract base whose subclasses choose the digest. Bouncy Castle's PSSSigner hashes the message
 * and builds or checks the encoded message, while RSADeviceEngine performs the raw RSA step.
 * engineInitSign or engineInitVerify must come before any update, because signer is created there
 * and is null until then.
 */
package com.dalverio.jce.provider.rsa;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.RSAKey;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.signers.PSSSigner;

/**
 * RSASSA-PSS signatures on the device: EMSA-PSS with MGF1 of the same digest and a salt as long
 * as the digest, put through the device's RSA operations.
 */
public abstract class RSASignature_PSS extends SignatureSpi {

	private final Digest digest;
	private PSSSigner signer;

	protected RSASignature_PSS(Digest digest) {
		this.digest = digest;
	}

	private void init(boolean signing, java.security.Key key) throws InvalidKeyException {
		if (!(key instanceof RSAKey)) {
			throw new InvalidKeyException("RSA key expected");
		}
		// Each init makes a fresh signer that shares the one Digest instance. The salt length
		// equals the digest size, so a 32-byte digest gives a 32-byte salt.
		signer = new PSSSigner(new RSADeviceEngine(key), digest, digest.getDigestSize());
		// signing doubles as the private-key flag. The device engine takes only the direction from
		// this init.
		signer.init(signing, new RSAKeyParameters(signing, ((RSAKey) key).getModulus(), BigInteger.ONE));
	}

	protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
		init(true, privateKey);
	}

	protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
		init(false, publicKey);
	}

	protected void engineUpdate(byte b) {
		signer.update(b);
	}

	protected void engineUpdate(byte[] b, int off, int len) {
		signer.update(b, off, len);
	}

	protected byte[] engineSign() throws SignatureException {
		try {
			// Device or encoding failures come back as SignatureException carrying the original
			// message.
			return signer.generateSignature();
		} catch (Exception e) {
			throw new SignatureException(e.getMessage());
		}
	}

	protected boolean engineVerify(byte[] sigBytes) {
		return signer.verifySignature(sigBytes);
	}

	protected void engineSetParameter(String param, Object value) {
		throw new UnsupportedOperationException("engineSetParameter unsupported");
	}

	protected Object engineGetParameter(String param) {
		throw new UnsupportedOperationException("engineGetParameter unsupported");
	}
}
