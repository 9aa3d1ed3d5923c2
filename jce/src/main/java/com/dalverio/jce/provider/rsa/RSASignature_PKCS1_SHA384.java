/*
 * Supplies SHA-384 and its DigestInfo object identifier to the device PKCS#1 v1.5 signature base.
 */
package com.dalverio.jce.provider.rsa;

import org.bouncycastle.crypto.digests.SHA384Digest;

/** SHA384withRSA on the device. */
public final class RSASignature_PKCS1_SHA384 extends RSASignature_PKCS1 {
	public RSASignature_PKCS1_SHA384() {
		super(new SHA384Digest(), "2.16.840.1.101.3.4.2.2");
	}
}
