/*
 * Checked exception with an optional message; no constructor takes a cause.
 */
package com.dalverio.jce.provider.hsmcsp;

public class PackageWrongException extends Exception {

	public PackageWrongException() {
		super();
	}

	public PackageWrongException(String msg) {
		super(msg);
	}

}
