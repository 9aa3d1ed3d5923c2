/*
 * Supplies SHA-1 and its DigestInfo object identifier to the device PKCS#1 v1.5 signature base.
 */
package com.dalverio.jce.provider.rsa;

import org.bouncycastle.crypto.digests.SHA1Digest;

/** SHA1withRSA on the device. */
public final class RSASignature_PKCS1_SHA1 extends RSASignature_PKCS1 {
	public RSASignature_PKCS1_SHA1() {
		super(new SHA1Digest(), "1.3.14.3.2.26");
	}
}
