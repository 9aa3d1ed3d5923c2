/*
 * Plain checked exception whose only state is the optional message passed to Exception.
 */
package com.dalverio.jce.provider.hsmcsp;

/**
 * AES加密异常类.
 */
public class AESEncryptWrongException extends Exception {

	public AESEncryptWrongException() {
	}

	/**
	 * @param msg 异常信息
	 */
	public AESEncryptWrongException(String msg) {
		super(msg);
	}
}
