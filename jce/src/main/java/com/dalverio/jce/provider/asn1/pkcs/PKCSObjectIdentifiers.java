package com.dalverio.jce.provider.asn1.pkcs;

import org.bouncycastle.asn1.DERObjectIdentifier;

/**
 * Object identifiers of the EC key encodings.
 */
public interface PKCSObjectIdentifiers {
	/** id-ecPublicKey */
	static final DERObjectIdentifier ecEncryption = new DERObjectIdentifier("1.2.840.10045.2.1");

	/** the SM2 curve */
	static final DERObjectIdentifier ecCurveID = new DERObjectIdentifier("1.2.156.10197.1.301");
}
