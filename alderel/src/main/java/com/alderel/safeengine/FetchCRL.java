/*
 * Downloads the raw bytes of a CRL from a distribution point URI. A URI that starts with ldap, in
 * any case, goes through JNDI, and every other URI goes through URLConnection. Both paths use the
 * same two static timeouts, and the setters change them for every later fetch in the process.
 */
package com.alderel.safeengine;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import com.sun.jndi.ldap.LdapURL;

/**
 * Fetches a CRL from its distribution point, over HTTP(S) or LDAP, within the timeouts set.
 */
public class FetchCRL
{
    private static int connectTimeout = 5000;
    private static int readTimeout = 5000;

    public static void SetConnectTimeout(int ms)
    {
        connectTimeout = ms;
    }

    public static void SetReadTimeout(int ms)
    {
        readTimeout = ms;
    }

    /**
     * @return the CRL's bytes; an LDAP URL names the entry and may name the attribute
     */
    static byte[] fetch(String url) throws Exception
    {
        if (url.toLowerCase().startsWith("ldap"))
        {
            LdapURL ldap = new LdapURL(url);
            Hashtable<String, String> env = new Hashtable<String, String>();
            env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
            // Only host and port go into the provider URL; the entry's DN from the URL is passed
            // to getAttributes instead.
            env.put(Context.PROVIDER_URL, "ldap://" + ldap.getHost() + ":" + ldap.getPort());
            env.put("com.sun.jndi.ldap.connect.timeout", String.valueOf(connectTimeout));
            env.put("com.sun.jndi.ldap.read.timeout", String.valueOf(readTimeout));
            // Without an attribute list in the URL the certificateRevocationList attribute is
            // read; a named attribute absent from the entry yields null.
            String name = ldap.getAttributes() == null ? "certificateRevocationList" : ldap.getAttributes();
            DirContext ctx = new InitialDirContext(env);
            try
            {
                Attribute crl = ctx.getAttributes(ldap.getDN(), new String[] {name}).get(name);
                return crl == null ? null : (byte[]) crl.get();
            }
            finally
            {
                ctx.close();
            }
        }
        URLConnection conn = new URL(url).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        InputStream in = conn.getInputStream();
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads in 4096-byte chunks until end of stream, so the whole response body is
            // returned whatever its length.
            for (int n; (n = in.read(buf)) != -1;)
                out.write(buf, 0, n);
            return out.toByteArray();
        }
        finally
        {
            in.close();
        }
    }
}
