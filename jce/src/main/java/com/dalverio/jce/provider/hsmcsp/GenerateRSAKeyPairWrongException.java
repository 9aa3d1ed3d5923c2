/*
 * Checked exception with an optional detail message and no behaviour beyond Exception's.
 */
package com.dalverio.jce.provider.hsmcsp;

/**
 * RSA密钥生成异常类.
 */
public class GenerateRSAKeyPairWrongException extends Exception {

	public GenerateRSAKeyPairWrongException() {
	}

	/**
	 * @param msg 异常信息
	 */
	public GenerateRSAKeyPairWrongException(String msg) {
		super(msg);
	}
}
