/*
 * Checked exception that only passes an optional message to Exception.
 */
package com.dalverio.jce.provider.hsmcsp;

/**
 * DES加密异常类.
 */
public class DESEncryptWrongException extends Exception {
	public DESEncryptWrongException() {
	}

	/**
	 * 
	 * @param msg 异常信息
	 */
	public DESEncryptWrongException(String msg) {
		super(msg);
	}
}
