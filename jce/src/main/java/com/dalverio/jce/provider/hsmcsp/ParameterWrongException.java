/*
 * Checked exception with an optional message; no constructor takes a cause.
 */
package com.dalverio.jce.provider.hsmcsp;

public class ParameterWrongException extends Exception {

	public ParameterWrongException() {
		super();
	}

	public ParameterWrongException(String msg) {
		super(msg);
	}

}
