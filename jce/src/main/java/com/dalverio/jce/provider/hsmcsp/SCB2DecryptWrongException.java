/*
 * Checked exception with only an optional message, and no constructor accepting a cause.
 */
package com.dalverio.jce.provider.hsmcsp;

public class SCB2DecryptWrongException extends Exception {

	public SCB2DecryptWrongException() {
		super();
	}

	public SCB2DecryptWrongException(String msg) {
		super(msg);
	}

}
