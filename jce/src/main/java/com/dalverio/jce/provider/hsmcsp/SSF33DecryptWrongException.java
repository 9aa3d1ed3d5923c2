/*
 * Checked exception carrying an optional message; it cannot wrap a cause.
 */
package com.dalverio.jce.provider.hsmcsp;

public class SSF33DecryptWrongException extends Exception {

	public SSF33DecryptWrongException() {
		super();
	}

	public SSF33DecryptWrongException(String msg) {
		super(msg);
	}

}
