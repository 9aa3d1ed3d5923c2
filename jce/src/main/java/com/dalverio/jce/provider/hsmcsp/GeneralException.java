/*
 * GeneralSecurityException subclass with an optional message; DASocketService throws it for HSM
 * connection, send and receive failures.
 */
package com.dalverio.jce.provider.hsmcsp;

import java.security.GeneralSecurityException;

public class GeneralException extends GeneralSecurityException {
	public GeneralException() {
	}

	/**
	 * @param msg 异常信息
	 */
	public GeneralException(String msg) {
		super(msg);
	}
}
