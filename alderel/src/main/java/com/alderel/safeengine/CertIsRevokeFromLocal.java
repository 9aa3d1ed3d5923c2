/*
 * Reads the CRL file named by the localCRL setting, parses it as X.509 and passes it with the
 * certificate to check, so the result is 1, 0 or -1. A missing or empty setting and any read or
 * parse failure all give -1.
 */
package com.alderel.safeengine;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;

/**
 * Checks a certificate against the CRL file (DER or PEM) that the setting localCRL names.
 */
public class CertIsRevokeFromLocal extends CertIsRevoke
{
    public int certIsRevoked(X509Certificate cert)
    {
        String path = setting("localCRL");
        if (path == null || path.length() == 0)
            return -1;
        try
        {
            InputStream in = new FileInputStream(path);
            try
            {
                return check((X509CRL) CertificateFactory.getInstance("X.509").generateCRL(in), cert);
            }
            finally
            {
                in.close();
            }
        }
        catch (Exception e)
        {
            return -1;
        }
    }
}
