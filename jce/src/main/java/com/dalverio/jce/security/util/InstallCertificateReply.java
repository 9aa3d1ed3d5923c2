/*
 * Replaces the certificate chain of an existing key entry in a JKS key store file with the
 * certificates read from a reply file. The entry's private key is kept, and the store is written
 * back to the same file. The method returns false only when alias is null; every other failure
 * surfaces as an exception.
 */
package com.dalverio.jce.security.util;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;

/**
 * Installs a certificate reply into a JKS key store entry.
 */

public class InstallCertificateReply
{
  public InstallCertificateReply()
  {
  }

  public boolean installReply(String storeName, String storePass, String keyPass, String alias, String certName) throws Exception
  {
    if (alias == null)
    {
      return false;
    }
    KeyStore keyStore = KeyStore.getInstance("JKS", "SUN");
    InputStream ksStream = new FileInputStream(storeName);
    keyStore.load(ksStream, storePass.toCharArray());

    // A null keyPass means the key is protected with the store password, both when it is read here
    // and when it is stored again below.
    PrivateKey privKey = (PrivateKey) keyStore.getKey(alias,
                         (keyPass != null ? keyPass.toCharArray() : storePass.toCharArray()));
    Certificate userCert = keyStore.getCertificate(alias);

    // Only an alias that already holds a certificate is accepted, and the reply's certificates
    // then take that certificate's place.
    if (userCert == null)
    {
      throw new Exception(alias + " has no public key (certificate)");
    }

    FileInputStream in = new FileInputStream(certName);
    CertificateFactory cf = CertificateFactory.getInstance("X509");
    Collection c = cf.generateCertificates(in);
    in.close();
    if (c.isEmpty())
    {
      throw new Exception("Reply has no certificates");
    }

    // The chain keeps the order in which the reply file lists its certificates, so the file must
    // start with the certificate for this entry's key.
    X509Certificate[] replyCerts = (X509Certificate[]) c.toArray(new X509Certificate[c.size()]);
    Certificate[] newChain;
    if (replyCerts.length == 1)
    {
      newChain = new Certificate[1];
      newChain[0] = replyCerts[0];
    }
    else
    {
      newChain = new Certificate[replyCerts.length];
      newChain = replyCerts;
    }
    keyStore.setKeyEntry(alias, privKey,
                         (keyPass != null ? keyPass.toCharArray() : storePass.
                          toCharArray()),
                         newChain);

    OutputStream outFile = new BufferedOutputStream(new FileOutputStream(
        storeName));
    // Rewrites the store with storePass, overwriting the file it was loaded from.
    keyStore.store(outFile, storePass.toCharArray());
    return true;
  }
}
