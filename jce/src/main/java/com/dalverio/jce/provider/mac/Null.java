package com.dalverio.jce.provider.mac;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.MacSpi;

/**
 * The null MAC: it takes any key and data and yields an empty MAC.
 */
public final class Null extends MacSpi {

	protected int engineGetMacLength() {
		return 0;
	}

	protected void engineInit(Key key, AlgorithmParameterSpec params) {
	}

	protected void engineUpdate(byte input) {
	}

	protected void engineUpdate(byte[] input, int offset, int len) {
	}

	protected byte[] engineDoFinal() {
		return new byte[0];
	}

	protected void engineReset() {
	}
}
