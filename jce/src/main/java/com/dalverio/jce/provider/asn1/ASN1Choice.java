package com.dalverio.jce.provider.asn1;

/**
 * All Choice items in ASN.1 objects should have this as a base.
 */
public interface ASN1Choice
{
}
