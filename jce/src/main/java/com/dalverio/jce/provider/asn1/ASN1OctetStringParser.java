/*
 * Parser view of an octet string that hands out its contents as an input stream.
 */
package com.dalverio.jce.provider.asn1;

import java.io.InputStream;

public interface ASN1OctetStringParser 
    extends DEREncodable
{
    public InputStream getOctetStream();
}
