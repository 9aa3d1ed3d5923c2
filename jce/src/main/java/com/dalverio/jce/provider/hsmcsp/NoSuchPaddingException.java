/*
 * Checked GeneralSecurityException whose simple name matches javax.crypto.NoSuchPaddingException,
 * so imports must choose one.
 */
package com.dalverio.jce.provider.hsmcsp;

import java.security.GeneralSecurityException;

public class NoSuchPaddingException extends GeneralSecurityException {

	public NoSuchPaddingException() {
		super();
	}

	public NoSuchPaddingException(String msg) {
		super(msg);
	}
}
