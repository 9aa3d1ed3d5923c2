/*
 * Exposes HMAC over the SHA-0 digest as a JCE Mac by wrapping a Bouncy Castle HMac.
 */
package com.dalverio.jce.provider.mac;

import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.jce.provider.JCEMac;

import com.dalverio.jce.provider.md.SHA0Digest;

/**
 * HMAC with SHA-0.
 */
public final class HMAC_SHA0 extends JCEMac {
	public HMAC_SHA0() {
		super(new HMac(new SHA0Digest()));
	}
}
