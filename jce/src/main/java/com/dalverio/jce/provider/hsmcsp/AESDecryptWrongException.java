/*
 * Checked exception with an optional detail message and no behaviour beyond Exception's.
 */
package com.dalverio.jce.provider.hsmcsp;

/**
 * AES解密异常类.
 */
public class AESDecryptWrongException extends Exception {
	public AESDecryptWrongException() {
	}

	/**	
	 * @param msg 异常信息
	 */
	public AESDecryptWrongException(String msg) {
		super(msg);
	}
}
