/*
 * Plain checked exception whose only state is an optional message.
 */
package com.dalverio.jce.provider.hsmcsp;

/**
 * 3DES加密异常类.
 */
public class DESedeEncryptWrongException extends Exception {
	public DESedeEncryptWrongException() {
	}

	/**
	 * 
	 * @param msg 异常信息
	 */
	public DESedeEncryptWrongException(String msg) {
		super(msg);
	}
}
