package com.dalverio.jce.provider.asn1;

import org.bouncycastle.asn1.DERObject;

/**
 * all DER objects are encodeable.
 */
public interface DEREncodable
{
    public DERObject getDERObject();
}
