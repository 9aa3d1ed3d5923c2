package com.alderel.safeengine;

import java.security.cert.X509Certificate;
import java.util.Iterator;

/**
 * Checks a certificate against the CRL at its distribution points, fetched by FetchCRL.
 */
public class CertIsRevokeFromUrl extends CertIsRevoke
{
    public int certIsRevoked(X509Certificate cert)
    {
        int verify = -1;
        for (Iterator<String> it = distributionPoints(cert).iterator(); it.hasNext() && verify == -1;)
        {
            try
            {
                verify = check(toCRL(FetchCRL.fetch(it.next())), cert);
            }
            catch (Exception e)
            {
                verify = -1;
            }
        }
        return verify;
    }
}
