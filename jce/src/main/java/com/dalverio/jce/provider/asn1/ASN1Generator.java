/*
 * Keeps the stream given at construction for subclasses, which must also supply their raw output
 * stream.
 */
package com.dalverio.jce.provider.asn1;

import java.io.OutputStream;

public abstract class ASN1Generator
{
	protected OutputStream _out;

	public ASN1Generator(
			OutputStream out)
	{
		_out = out;
	}

	public abstract OutputStream getRawOutputStream();
}
