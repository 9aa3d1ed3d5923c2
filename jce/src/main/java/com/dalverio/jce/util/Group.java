package com.dalverio.jce.util;

import java.math.BigInteger;

/**
 * A discrete-log group: prime modulus p, subgroup order q (null when unknown) and generator g.
 */
public final class Group {
	private final BigInteger p;
	private final BigInteger q;
	private final BigInteger g;

	public Group(BigInteger p, BigInteger q, BigInteger g) {
		this.p = p;
		this.q = q;
		this.g = g;
	}
}
