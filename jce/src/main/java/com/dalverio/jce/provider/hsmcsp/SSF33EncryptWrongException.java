/*
 * Checked exception carrying an optional message; it cannot wrap a cause.
 */
package com.dalverio.jce.provider.hsmcsp;

public class SSF33EncryptWrongException extends Exception {

	public SSF33EncryptWrongException() {
		super();
	}

	public SSF33EncryptWrongException(String msg) {
		super(msg);
	}

}
