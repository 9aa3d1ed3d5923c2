/*
 * Not javax.crypto.BadPaddingException: this class extends GeneralSecurityException directly and
 * carries an optional message.
 */
package com.dalverio.jce.provider.hsmcsp;

import java.security.GeneralSecurityException;

public class BadPaddingException extends GeneralSecurityException{
	public BadPaddingException() {
	}

	/**
	 * @param msg 异常信息
	 */
	public BadPaddingException(String msg) {
		super(msg);
	}
}
