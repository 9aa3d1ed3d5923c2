/*
 * Checked exception with an optional message and no state of its own.
 */
package com.dalverio.jce.provider.hsmcsp;

/**
 * DES解密异常类.
 */
public class DESDecryptWrongException extends Exception {

	public DESDecryptWrongException() {
	}

	/**
	 * @param msg 异常信息
	 */
	public DESDecryptWrongException(String msg) {
		super(msg);
	}
}
