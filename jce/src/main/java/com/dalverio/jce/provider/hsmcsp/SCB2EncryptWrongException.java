/*
 * Checked exception with only an optional message, and no constructor accepting a cause.
 */
package com.dalverio.jce.provider.hsmcsp;

public class SCB2EncryptWrongException extends Exception {

	public SCB2EncryptWrongException() {
		super();
	}

	public SCB2EncryptWrongException(String msg) {
		super(msg);
	}

}
