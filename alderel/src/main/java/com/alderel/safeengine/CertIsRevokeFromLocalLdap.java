/*
 * Looks up a cached CRL in a directory for each CRL distribution point URI of the certificate,
 * over a simple-bind JNDI LDAP context, and checks the certificate against the first CRL that
 * gives a verdict. The loop stops as soon as check returns 0 or 1. A point with no attribute, or
 * with a CRL of another issuer, leaves the result at -1 and the search moves on.
 */
package com.alderel.safeengine;

import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.Iterator;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * Checks a certificate against the local LDAP CRL cache (settings ldapURL, ldapUser,
 * ldapPassword): one entry a distribution point, cn=&lt;Base64 of its URL&gt;,ou=DIDMS Local
 * CRL,o=didmslocal, holding the CRL in certificateRevocationList.
 */
public class CertIsRevokeFromLocalLdap extends CertIsRevoke
{
    public int certIsRevoked(X509Certificate cert)
    {
        String url = setting("ldapURL");
        if (url == null || url.length() == 0)
            return -1;
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, url);
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, setting("ldapUser"));
        env.put(Context.SECURITY_CREDENTIALS, setting("ldapPassword"));
        int verify = -1;
        try
        {
            DirContext ctx = new InitialDirContext(env);
            try
            {
                for (Iterator<String> it = distributionPoints(cert).iterator(); it.hasNext() && verify == -1;)
                {
                    // The entry's cn is the standard Base64 of the URI's UTF-8 bytes. Rdn escapes
                    // any '+' or '=' it holds, and add puts it leftmost, ahead of the ou and o
                    // parts.
                    String cn = java.util.Base64.getEncoder().encodeToString(it.next().getBytes("UTF-8"));
                    Name dn = new LdapName("ou=DIDMS Local CRL,o=didmslocal").add(new Rdn("cn", cn));
                    Attribute crl;
                    try
                    {
                        crl = ctx.getAttributes(dn, new String[] {"certificateRevocationList"}).get("certificateRevocationList");
                    }
                    catch (NameNotFoundException e)
                    {
                        // A point with no cached entry is skipped rather than ending the search.
                        continue;
                    }
                    if (crl != null)
                        verify = check(toCRL((byte[]) crl.get()), cert);
                }
            }
            finally
            {
                ctx.close();
            }
        }
        catch (Exception e)
        {
            // Failure to connect, a CRL that will not parse, or any other directory error gives -1
            // even if an earlier point was tried.
            return -1;
        }
        return verify;
    }
}
