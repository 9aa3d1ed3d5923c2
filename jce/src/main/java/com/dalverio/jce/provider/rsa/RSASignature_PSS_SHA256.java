package com.dalverio.jce.provider.rsa;

import org.bouncycastle.crypto.digests.SHA256Digest;

/** RSASSA-PSS with SHA256 on the device. */
public final class RSASignature_PSS_SHA256 extends RSASignature_PSS {
	public RSASignature_PSS_SHA256() {
		super(new SHA256Digest());
	}
}
