/*
 * Checked exception with an optional detail message and no added behaviour.
 */
package com.dalverio.jce.provider.hsmcsp;

/**
 * 3DES解密异常类.
 */
public class DESedeDecryptWrongException extends Exception {
	public DESedeDecryptWrongException() {
	}

	/**
	 * 
	 * @param msg 异常信息
	 */
	public DESedeDecryptWrongException(String msg) {
		super(msg);
	}
}
