package com.dalverio.jce.provider.asn1;

/**
 * DER String backed classes have a method for querying the String.
 */
public interface DERString
{
    /**
     * Return the internal String representation.
     *
     * @return string
     */
    String     getString();
}
