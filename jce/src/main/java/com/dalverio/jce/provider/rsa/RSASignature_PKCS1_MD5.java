/*
 * Supplies MD5 and its DigestInfo object identifier to the device PKCS#1 v1.5 signature base.
 */
package com.dalverio.jce.provider.rsa;

import org.bouncycastle.crypto.digests.MD5Digest;

/** MD5withRSA on the device. */
public final class RSASignature_PKCS1_MD5 extends RSASignature_PKCS1 {
	public RSASignature_PKCS1_MD5() {
		super(new MD5Digest(), "1.2.840.113549.2.5");
	}
}
