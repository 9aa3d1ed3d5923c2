package com.dalverio.jce.provider.rsa;

import org.bouncycastle.crypto.digests.SHA512Digest;

/** RSASSA-PSS with SHA512 on the device. */
public final class RSASignature_PSS_SHA512 extends RSASignature_PSS {
	public RSASignature_PSS_SHA512() {
		super(new SHA512Digest());
	}
}
