/*
 * Tagged-object parser giving the tag number and a parser for its content.
 */
package com.dalverio.jce.provider.asn1;

import java.io.IOException;

public interface ASN1TaggedObjectParser
    extends DEREncodable
{   
    int getTagNo();
    
    DEREncodable getObjectParser(
        int tag, 
        boolean isExplicit)
        throws IOException;
}
