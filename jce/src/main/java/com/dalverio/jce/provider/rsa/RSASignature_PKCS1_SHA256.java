/*
 * Supplies SHA-256 and its DigestInfo object identifier to the device PKCS#1 v1.5 signature base.
 */
package com.dalverio.jce.provider.rsa;

import org.bouncycastle.crypto.digests.SHA256Digest;

/** SHA256withRSA on the device. */
public final class RSASignature_PKCS1_SHA256 extends RSASignature_PKCS1 {
	public RSASignature_PKCS1_SHA256() {
		super(new SHA256Digest(), "2.16.840.1.101.3.4.2.1");
	}
}
