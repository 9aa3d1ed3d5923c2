/*
 * Exposes the SHA-0 digest engine as a JCE MessageDigest.
 */
package com.dalverio.jce.provider.md;

import org.bouncycastle.jce.provider.JDKMessageDigest;

/**
 * MessageDigest SHA0.
 */
public final class SHA0 extends JDKMessageDigest {
	public SHA0() {
		super(new SHA0Digest());
	}
}
