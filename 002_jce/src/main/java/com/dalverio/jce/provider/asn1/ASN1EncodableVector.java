package com.dalverio.jce.provider.asn1;

public class ASN1EncodableVector extends DEREncodableVector
{
}
