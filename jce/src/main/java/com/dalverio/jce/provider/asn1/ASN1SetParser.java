/*
 * Parser for a set, reading its elements through readObject, which may throw IOException.
 */
package com.dalverio.jce.provider.asn1;

import java.io.IOException;

public interface ASN1SetParser
    extends DEREncodable
{
    DEREncodable readObject()
        throws IOException;
}
