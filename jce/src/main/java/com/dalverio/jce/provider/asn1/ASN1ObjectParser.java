package com.dalverio.jce.provider.asn1;

import java.io.InputStream;

import org.bouncycastle.asn1.ASN1StreamParser;

/**
 * base class for parsers reading from a content stream.
 */
public class ASN1ObjectParser
{
    ASN1StreamParser _aIn;

    protected ASN1ObjectParser(
        int tagClass,
        int tagNo,
        InputStream contentStream)
    {
        _aIn = new ASN1StreamParser(contentStream);
    }
}
