/*
 * Wraps a dotted OID string, a criticality flag and caller-supplied bytes as an X.509 Extension
 * that CertificateGenerator can place in a certificate. The String constructor forwards the
 * string's bytes in the platform default charset.
 */
package com.dalverio.jce.security.util;

import java.io.IOException;

import sun.security.util.DerOutputStream;
import sun.security.util.ObjectIdentifier;
import sun.security.x509.Extension;

/**
 * Extension with an arbitrary OID and an already encoded value.
 */

public class customExtension
    extends Extension
{

  public customExtension(String id, boolean critical, byte[] value) throws IOException
  {
    DerOutputStream ds = new DerOutputStream();
    ds.putOctetString(value);

    this.extensionId = ObjectIdentifier.of(id);
    this.critical = critical;
    this.extensionValue = ds.toByteArray();
    this.extensionValue = value;

  }

  public customExtension(String id, boolean critical, String value) throws IOException
  {
    this(id, critical, value.getBytes());
  }
}
