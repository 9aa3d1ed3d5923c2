/*
 * Writes BigInteger values to a wrapped stream as their two's-complement bytes minus the two
 * leading bytes, which must both be zero.
 */
package com.dalverio.jce.util;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;

public final class MPIOutputStream {
	private final OutputStream os;

	public MPIOutputStream(final OutputStream os) {
		this.os = os;
	}

	public void close() throws IOException {
		os.close();
	}

	public void flush() throws IOException {
		os.flush();
	}

	public void write(final BigInteger bi) throws IOException {
		final byte[] tmp = bi.toByteArray();
		// A negative tmp[1] sign-extends, so this is zero only when both bytes are zero.
		final short upperTwo = (short) ((tmp[0] << 8) | tmp[1]);
		if (upperTwo != 0)
			throw new IOException("bi: unsupported value");
		os.write(tmp, 2, tmp.length - 2);
	}
}
