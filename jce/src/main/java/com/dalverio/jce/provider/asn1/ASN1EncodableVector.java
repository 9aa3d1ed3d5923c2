/*
 * Exposes the inherited DEREncodableVector under this package's name, adding no members.
 */
package com.dalverio.jce.provider.asn1;

import org.bouncycastle.asn1.DEREncodableVector;

public class ASN1EncodableVector extends DEREncodableVector
{
}
