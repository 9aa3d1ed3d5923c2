package com.dalverio.jce.provider.asn1;

/**
 * all DER objects are encodeable.
 */
public interface DEREncodable
{
    public DERObject getDERObject();
}
