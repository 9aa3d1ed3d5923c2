package com.dalverio.jce.provider.rsa;

import org.bouncycastle.crypto.digests.SHA1Digest;

/** RSASSA-PSS with SHA1 on the device. */
public final class RSASignature_PSS_SHA1 extends RSASignature_PSS {
	public RSASignature_PSS_SHA1() {
		super(new SHA1Digest());
	}
}
