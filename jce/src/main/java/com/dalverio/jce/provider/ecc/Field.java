/*
 * Implements ECField while also carrying the prime p, a curve type and the curve number. Key
 * classes and EcKeyToByte recover these values by casting the curve's field back to Field.
 */
package com.dalverio.jce.provider.ecc;

import java.math.BigInteger;
import java.security.spec.ECField;

public final class Field implements ECField {
	private final BigInteger p;
	private final BigInteger curveType;
	private int curveNum;

	public Field(BigInteger p, BigInteger curveType, int curveNum) {
		super();
		this.p = p;
		this.curveType = curveType;
		this.curveNum = curveNum;
	}

	/**
	 * Returns a fixed 132, whatever p is.
	 */
	public int getFieldSize() {
		return 132;
	}
	
	public BigInteger getP() {
		return this.p;
	}
	
	public BigInteger getCurveType() {
		return this.curveType;
	}
	
	public int getCurveNum() {
		return this.curveNum;
	}
}
