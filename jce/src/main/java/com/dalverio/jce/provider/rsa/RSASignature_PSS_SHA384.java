package com.dalverio.jce.provider.rsa;

import org.bouncycastle.crypto.digests.SHA384Digest;

/** RSASSA-PSS with SHA384 on the device. */
public final class RSASignature_PSS_SHA384 extends RSASignature_PSS {
	public RSASignature_PSS_SHA384() {
		super(new SHA384Digest());
	}
}
