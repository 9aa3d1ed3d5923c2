/*
 * Collects the issuer, subject, keys, validity, serial number and extension choices through
 * setters, then builds and signs an X.509 certificate on the first call to getCert, getCertB64 or
 * getCertDER. Those getters share the cached cert field, so setters called after the first build
 * do not change the returned certificate. makeCert turns each set field or true flag into an
 * extension and raises the version from v1 to v3 whenever it adds one. It DER-encodes the
 * certificate-policy and extended-key-usage extensions by hand and appends them to the custom
 * extension list. toGeneralNames, getKeyHash and genSerialNumber convert setter arguments into the
 * sun.security.x509 types that the build needs.
 */
package com.dalverio.jce.security.util;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.List;
import java.security.SecureRandom;

import sun.security.util.DerOutputStream;
import sun.security.util.DerValue;
import sun.security.util.ObjectIdentifier;
import sun.security.x509.AlgorithmId;
import sun.security.x509.AuthorityKeyIdentifierExtension;
import sun.security.x509.BasicConstraintsExtension;
import sun.security.x509.CertificateAlgorithmId;
import sun.security.x509.CertificateExtensions;
import sun.security.x509.CertificateIssuerName;
import sun.security.x509.CertificatePolicyId;
import sun.security.x509.CertificateSerialNumber;
import sun.security.x509.CertificateSubjectName;
import sun.security.x509.CertificateValidity;
import sun.security.x509.CertificateVersion;
import sun.security.x509.CertificateX509Key;
import sun.security.x509.Extension;
import sun.security.x509.DNSName;
import sun.security.x509.GeneralName;
import sun.security.x509.GeneralNameInterface;
import sun.security.x509.GeneralNames;
import sun.security.x509.IPAddressName;
import sun.security.x509.RFC822Name;
import sun.security.x509.URIName;
import sun.security.x509.IssuerAlternativeNameExtension;
import sun.security.x509.KeyIdentifier;
import sun.security.x509.KeyUsageExtension;
import sun.security.x509.NameConstraintsExtension;
import sun.security.x509.NetscapeCertTypeExtension;
import sun.security.x509.PolicyConstraintsExtension;
import sun.security.x509.PolicyMappingsExtension;
import sun.security.x509.SerialNumber;
import sun.security.x509.SubjectAlternativeNameExtension;
import sun.security.x509.SubjectKeyIdentifierExtension;
import sun.security.x509.X500Name;
import sun.security.x509.X509CertImpl;
import sun.security.x509.X509CertInfo;

/**
 * Helper for building and signing X.509 certificates.
 */


public class CertificateGenerator {

  private String signatureProvider;
  private X500Name issuer;
  /**
   * These three fields are used only inside the authority key identifier extension. makeCert
   * writes that extension only when AuthorityKeyId_X500Name is set, so a key identifier or serial
   * number set on its own is never written.
   */
  private KeyIdentifier AuthorityKeyId_KeyIdentifier;
  private GeneralNames AuthorityKeyId_X500Name;
  private SerialNumber AuthorityKeyId_certSerialNumber;
  private PrivateKey privateKey;

  /**
   * Holds the built certificate. It stays null until the first getter runs makeCert, and after
   * that every getter returns this same object.
   */
  private X509CertImpl cert;

  private GeneralNames issuerAlternativeName;
  /**
   * The encoded X.509 version number that makeCert writes: 0 for a v1 certificate, or 2 for v3
   * once any extension is present.
   */
  private int version;
  private String signatureAlgorithm;
  private PublicKey publicKey;
  private X500Name subject;
  private java.util.Date notBefore;
  private java.util.Date notAfter;
  /**
   * Set only through setSerialNumberHead, which draws a fresh random serial on each call.
   */
  private CertificateSerialNumber serialNumber;

  private boolean writeSubjectKeyIdentifier;
  private boolean keyUsage_digital_signature;
  private boolean keyUsage_non_repudiation;
  private boolean keyUsage_key_encipherment;
  private boolean keyUsage_data_encipherment;
  private boolean keyUsage_key_agreement;
  private boolean keyUsage_key_certsign;
  private boolean keyUsage_crl_sign;
  private boolean keyUsage_encipher_only;
  private boolean keyUsage_decipher_only;
  private GeneralNames subjectAlternativeName;
  /**
   * Turned on by either BasicConstraints setter. If only setBasicConstraints_ca is called, the
   * path length keeps its int default of 0.
   */
  private boolean writeBasicConstraints;
  private boolean BasicConstraints_ca;
  private int BasicConstraints_pathLen;
  private PolicyMappingsExtension policyMapping;
  private NameConstraintsExtension nameConstraints;
  private PolicyConstraintsExtension policyConstraints;
  private NetscapeCertTypeExtension netscapeCertType;
  /**
   * makeCert writes the policy extension only when both the policy OID and the qualifier URI are
   * non-null.
   */
  private String certficatePolicieId;
  private String certficatePolicieUri;
  private boolean extKeyUsage_serverAuth;
  private boolean extKeyUsage_clientAuth;
  private boolean extKeyUsage_codeSigning;
  private boolean extKeyUsage_emailProtection;
  private boolean extKeyUsage_timeStamping;
  /**
   * makeCert appends its generated extensions to this list, so it must run at most once; the null
   * check on cert in each getter ensures that.
   */
  private List customExt;


  public CertificateGenerator()
  {
    customExt = new ArrayList();
  }

  public void setSignatureProvider(String value)
  {
    signatureProvider = value;
  }

  public void setPrivateKey(PrivateKey value)
  {
    privateKey = value;
  }

  public void setIssuer(X500Name value)
  {
    issuer = value;
  }

  public void setAuthorityKeyId_PublicKey(PublicKey value) throws IOException
  {
    // The identifier comes from getKeyHash, the same MD5 of the key bits that makeCert uses for
    // the subject key identifier. An issuer certificate built by this class therefore carries the
    // identifier that this setter computes from the issuer's public key.
    AuthorityKeyId_KeyIdentifier = new KeyIdentifier(getKeyHash(value));
  }


  public void setAuthorityKeyId_X500Name(String format, String value) throws IOException
  {
    // toGeneralNames chooses the name type from format, and an unknown format throws IOException
    // here rather than at build time.
    AuthorityKeyId_X500Name = toGeneralNames(format, value);
  }


  public void setAuthorityKeyId_certSerialNumber(BigInteger value)
  {
    AuthorityKeyId_certSerialNumber = new SerialNumber(value);
  }


  public void setIssuerAlternativeName(String format, String value) throws IOException
  {
    issuerAlternativeName = toGeneralNames(format, value);
  }

  public void setSignatureAlgorithm(String value)
  {
    signatureAlgorithm = value;
  }

  public void setSubject(X500Name value)
  {
    subject = value;
  }

  public void setPublicKey(PublicKey value)
  {
    publicKey = value;
  }


  public void setNotBefore(java.util.Date value)
  {
    notBefore = value;
  }

  public void setNotAfter(java.util.Date value)
  {
    notAfter = value;
  }

  public void setSerialNumberHead(byte value)
  {
    // The serial is generated at this point, so calling this setter again replaces it with a new
    // random value.
    serialNumber = new CertificateSerialNumber(genSerialNumber(value));
  }

  public void setWriteSubjectKeyIdentifier(boolean value)
  {
    writeSubjectKeyIdentifier = value;
  }

  public void setKeyUsage_digital_signature(boolean value)
  {
    keyUsage_digital_signature = value;
  }

  public void setKeyUsage_non_repudiation(boolean value)
  {
    keyUsage_non_repudiation = value;
  }

  public void setKeyUsage_key_encipherment(boolean value)
  {
    keyUsage_key_encipherment = value;
  }

  public void setKeyUsage_data_encipherment(boolean value)
  {
    keyUsage_data_encipherment = value;
  }

  public void setKeyUsage_key_agreement(boolean value)
  {
    keyUsage_key_agreement = value;
  }

  public void setKeyUsage_key_certsign(boolean value)
  {
    keyUsage_key_certsign = value;
  }

  public void setKeyUsage_crl_sign(boolean value)
  {
    keyUsage_crl_sign = value;
  }

  public void setKeyUsage_encipher_only(boolean value)
  {
    keyUsage_encipher_only = value;
  }

  public void setKeyUsage_decipher_only(boolean value)
  {
    keyUsage_decipher_only = value;
  }

  public void setSubjectAlternativeName(String format, String value) throws IOException
  {
    subjectAlternativeName = toGeneralNames(format, value);
  }


  public void setBasicConstraints_ca(boolean value)
  {
    // Either BasicConstraints setter enables the extension, even when it is called with false.
    writeBasicConstraints = true;
    BasicConstraints_ca = value;
  }

  public void setBasicConstraints_pathLen(int value)
  {
    writeBasicConstraints = true;
    BasicConstraints_pathLen = value;
  }

  public void setPolicyMapping(PolicyMappingsExtension value)
  {
    policyMapping = value;
  }

  public void setNameConstraints(NameConstraintsExtension value)
  {
    nameConstraints = value;
  }

  public void setPolicyConstraints(PolicyConstraintsExtension value)
  {
    policyConstraints = value;
  }

  public void setNetscapeCertType(NetscapeCertTypeExtension value)
  {
    netscapeCertType = value;
  }

  public void setCertficatePolicie(String id, String uri)
  {
    certficatePolicieId = id;
    certficatePolicieUri = uri;
  }

  public void setExtKeyUsage_serverAuth(boolean value)
  {
    extKeyUsage_serverAuth = value;
  }

  public void setExtKeyUsage_clientAuth(boolean value)
  {
    extKeyUsage_clientAuth = value;
  }

  public void setExtKeyUsage_codeSigning(boolean value)
  {
    extKeyUsage_codeSigning = value;
  }

  public void setExtKeyUsage_emailProtection(boolean value)
  {
    extKeyUsage_emailProtection = value;
  }

  public void setExtKeyUsage_timeStamping(boolean value)
  {
    extKeyUsage_timeStamping = value;
  }


  public X509CertImpl getCert() throws java.security.NoSuchAlgorithmException, SignatureException, NoSuchProviderException, InvalidKeyException, IOException, java.security.cert.CertificateException
  {
    // makeCert runs only when no certificate has been built yet. The same null check keeps
    // makeCert from adding its policy and extended key usage entries to customExt twice.
    if (cert == null)
    {
      makeCert();
    }
    return cert;
  }


  public void getCertB64(OutputStream outs) throws java.security.NoSuchAlgorithmException, SignatureException, NoSuchProviderException, InvalidKeyException, IOException, java.security.cert.CertificateEncodingException, java.security.cert.CertificateException
  {
    if (cert == null)
    {
      makeCert();
    }

    // The line break after the Base64 text puts the END marker on its own line.
    java.util.Base64.Encoder base64encoder = java.util.Base64.getMimeEncoder();
    outs.write("-----BEGIN CERTIFICATE-----\n".getBytes());
    // The MIME encoder splits the Base64 text into 76-character lines joined by CRLF and adds no
    // break after the last line. The explicit newline is what separates that last line from the
    // END marker.
    outs.write((base64encoder.encodeToString(cert.getEncoded()) + "\n").getBytes());
    outs.write("-----END CERTIFICATE-----\n".getBytes());
  }

  public String getCertB64() throws java.security.NoSuchAlgorithmException, SignatureException, NoSuchProviderException, InvalidKeyException, IOException, java.security.cert.CertificateEncodingException, java.security.cert.CertificateException
  {
    if (cert == null)
    {
      makeCert();
    }

    java.util.Base64.Encoder base64encoder = java.util.Base64.getMimeEncoder();
    // Returns the same line-wrapped Base64 text, without the BEGIN and END marker lines.
    return (base64encoder.encodeToString(cert.getEncoded()));
  }

  public void getCertDER(OutputStream outs) throws java.security.NoSuchAlgorithmException, SignatureException, NoSuchProviderException, InvalidKeyException, IOException, java.security.cert.CertificateEncodingException, java.security.cert.CertificateException
  {
    if (cert == null)
    {
      makeCert();
    }
    // Writes the signed certificate as raw DER bytes, with no PEM framing.
    outs.write(cert.getEncoded());
  }

  public void addCustomExt(String id, boolean critical, byte[] value) throws IOException
  {
    // Stored until makeCert, which copies every list entry into the certificate's extension set.
    customExt.add(new customExtension(id, critical, value));
  }

  public void addCustomExt(String id, boolean critical, String value) throws IOException
  {
    customExt.add(new customExtension(id, critical, value));
  }



  private void makeCert() throws java.security.NoSuchAlgorithmException, SignatureException, NoSuchProviderException, InvalidKeyException, IOException, java.security.cert.CertificateException
  {
    // Starts as v1. Each branch below that adds an extension sets version to 2, the encoded value
    // for v3, and the extensions are attached only if that happened.
    version = 0;
    X509CertInfo certInfo = new X509CertInfo();
    certInfo.set(X509CertInfo.SERIAL_NUMBER, serialNumber);
    // The same signatureAlgorithm string is passed to cert.sign at the end, so the declared
    // algorithm and the signing algorithm always agree.
    certInfo.set(X509CertInfo.ALGORITHM_ID, new CertificateAlgorithmId(AlgorithmId.get(signatureAlgorithm
                                                                                      )));
    certInfo.set(X509CertInfo.SUBJECT, subject);
    certInfo.set(X509CertInfo.KEY, new CertificateX509Key(publicKey));
    certInfo.set(X509CertInfo.VALIDITY, new CertificateValidity(notBefore, notAfter));
    certInfo.set(X509CertInfo.ISSUER, issuer);

    CertificateExtensions ce = new CertificateExtensions();

    // Only the name decides whether this extension is written. A key identifier or serial number
    // can be null inside it.
    if (AuthorityKeyId_X500Name != null)
    {
      AuthorityKeyIdentifierExtension aie = new AuthorityKeyIdentifierExtension(
          AuthorityKeyId_KeyIdentifier, AuthorityKeyId_X500Name, AuthorityKeyId_certSerialNumber);
      ce.set(AuthorityKeyIdentifierExtension.NAME, aie);
      version = 2;
    }

    if (writeSubjectKeyIdentifier)
    {
      // Hashes this certificate's own public key, exactly as setAuthorityKeyId_PublicKey does for
      // an issuer key.
      KeyIdentifier ki = new KeyIdentifier(getKeyHash(publicKey));
      SubjectKeyIdentifierExtension sie = new SubjectKeyIdentifierExtension(ki.getIdentifier());
      ce.set(SubjectKeyIdentifierExtension.NAME, sie);
      version = 2;
    }

    // Uses non-short-circuit | over the nine flags. The extension is written only if at least one
    // flag is true, and then all nine bits are set explicitly, false ones included.
    if (keyUsage_digital_signature | keyUsage_non_repudiation |
        keyUsage_key_encipherment | keyUsage_data_encipherment | keyUsage_key_agreement |
        keyUsage_key_certsign | keyUsage_crl_sign |
        keyUsage_encipher_only | keyUsage_decipher_only)
    {
      KeyUsageExtension kue = new KeyUsageExtension();
      kue.set(KeyUsageExtension.DIGITAL_SIGNATURE, new Boolean(keyUsage_digital_signature));
      kue.set(KeyUsageExtension.NON_REPUDIATION, new Boolean(keyUsage_non_repudiation));
      kue.set(KeyUsageExtension.KEY_ENCIPHERMENT, new Boolean(keyUsage_key_encipherment));
      kue.set(KeyUsageExtension.DATA_ENCIPHERMENT, new Boolean(keyUsage_data_encipherment));
      kue.set(KeyUsageExtension.KEY_AGREEMENT, new Boolean(keyUsage_key_agreement));
      kue.set(KeyUsageExtension.KEY_CERTSIGN, new Boolean(keyUsage_key_certsign));
      kue.set(KeyUsageExtension.CRL_SIGN, new Boolean(keyUsage_crl_sign));
      kue.set(KeyUsageExtension.ENCIPHER_ONLY, new Boolean(keyUsage_encipher_only));
      kue.set(KeyUsageExtension.DECIPHER_ONLY, new Boolean(keyUsage_decipher_only));
      ce.set(KeyUsageExtension.NAME, kue);
      version = 2;
    }

    if (subjectAlternativeName != null)
    {
      SubjectAlternativeNameExtension sam = new SubjectAlternativeNameExtension(subjectAlternativeName);
      ce.set(SubjectAlternativeNameExtension.NAME, sam);
      version = 2;
    }

    if (issuerAlternativeName != null)
    {
      IssuerAlternativeNameExtension iam = new IssuerAlternativeNameExtension(issuerAlternativeName);
      ce.set(IssuerAlternativeNameExtension.NAME, iam);
      version = 2;
    }

    if (writeBasicConstraints)
    {
      BasicConstraintsExtension bce = new BasicConstraintsExtension(BasicConstraints_ca,
          BasicConstraints_pathLen);
      ce.set(BasicConstraintsExtension.NAME, bce);
      version = 2;
    }


    if (policyMapping != null)
    {
      ce.set(PolicyMappingsExtension.NAME, policyMapping);
      version = 2;
    }


    if (nameConstraints != null)
    {
      ce.set(NameConstraintsExtension.NAME, nameConstraints);
      version = 2;
    }

    if (policyConstraints != null)
    {
      ce.set(PolicyConstraintsExtension.NAME, policyConstraints);
      version = 2;
    }

    if (netscapeCertType != null)
    {
      ce.set(NetscapeCertTypeExtension.NAME, netscapeCertType);
      version = 2;
    }

    // Builds the certificatePolicies value by hand as a SEQUENCE holding one PolicyInformation.
    // That PolicyInformation holds the policy OID, followed by a SEQUENCE with one qualifier made
    // of the qualifier OID and the URI as an IA5String.
    if ( (certficatePolicieId != null) && (certficatePolicieUri != null))
    {
      // Create SEQUENCE
      DerOutputStream ds = new DerOutputStream();

      DerOutputStream ds1 = new DerOutputStream();
      DerOutputStream ds2 = new DerOutputStream();
      ObjectIdentifier toi = ObjectIdentifier.of(certficatePolicieId);
      CertificatePolicyId cpi = new CertificatePolicyId(toi);
      cpi.encode(ds2);


      // Policy qualifier from OID and URI
      // OID=1.3.6.1.5.5.7.2.1
      DerOutputStream ds3 = new DerOutputStream();
      DerOutputStream ds4 = new DerOutputStream();
      ds3.putOID(ObjectIdentifier.of("1.3.6.1.5.5.7.2.1")); // Qualifier id
      ds3.putIA5String(certficatePolicieUri);
      // ds3 holds one qualifier (OID then URI), and ds4 wraps it as the one-element qualifier
      // SEQUENCE.
      ds4.write( DerValue.tag_SequenceOf, ds3);

      ds2.write( DerValue.tag_SequenceOf, ds4);

      // now insert into other sequence
      ds1.write( DerValue.tag_SequenceOf, ds2);

      ds.write( DerValue.tag_SequenceOf, ds1);


      // The encoded bytes reach the certificate through addCustomExt and the customExt loop below,
      // so this block must stay before that loop.
      byte[] extensionValue = ds.toByteArray();

      // CertificatePolicies = 2.5.29.32
      addCustomExt("2.5.29.32", false, extensionValue);
      version = 2;
    }

    // Each true flag appends its OID to tds in this fixed order, and tds is then wrapped in one
    // SEQUENCE. For example, serverAuth and timeStamping alone give a SEQUENCE of
    // 1.3.6.1.5.5.7.3.1 followed by 1.3.6.1.5.5.7.3.8.
    if (extKeyUsage_serverAuth | extKeyUsage_clientAuth | extKeyUsage_codeSigning |
        extKeyUsage_emailProtection | extKeyUsage_timeStamping)
    {
      // Create SEQUENCE
      DerOutputStream tds = new DerOutputStream();

      if (extKeyUsage_serverAuth)
      {
        tds.putOID(ObjectIdentifier.of("1.3.6.1.5.5.7.3.1"));
      }
      if (extKeyUsage_clientAuth)
      {
        tds.putOID(ObjectIdentifier.of("1.3.6.1.5.5.7.3.2"));
      }
      if (extKeyUsage_codeSigning)
      {
        tds.putOID(ObjectIdentifier.of("1.3.6.1.5.5.7.3.3"));
      }
      if (extKeyUsage_emailProtection)
      {
        tds.putOID(ObjectIdentifier.of("1.3.6.1.5.5.7.3.4"));
      }
      if (extKeyUsage_timeStamping)
      {
        tds.putOID(ObjectIdentifier.of("1.3.6.1.5.5.7.3.8"));
      }

      DerOutputStream ds = new DerOutputStream();
      ds.write( DerValue.tag_SequenceOf, tds);


      // Like the policy block, this value is added through addCustomExt, so the block must come
      // before the loop that copies customExt into ce.
      byte[] extensionValue = ds.toByteArray();

      // ExtendedKeyUsageExtension = 2.5.29.37
      addCustomExt("2.5.29.37", false, extensionValue);
      version = 2;
    }

    // Each entry gets a name built from its list index, customExtension0, customExtension1 and so
    // on, so no two entries in ce share a name.
    for (int ti = 0; ti < customExt.size(); ti++)
    {
      Extension esn = (Extension)customExt.get(ti);
      ce.set("customExtension" + String.valueOf(ti), esn);
      version = 2;
    }

    certInfo.set(X509CertInfo.VERSION, new CertificateVersion(version));

    // A v1 certificate carries no extensions block, and version is 2 here exactly when some branch
    // above added an extension.
    if (version > 0)
    {
      certInfo.set(X509CertInfo.EXTENSIONS, ce);
    }

    // sign encodes the info and signs it with privateKey through signatureProvider. The
    // certificate verifies against the issuer only if privateKey belongs to the issuer's key pair.
    cert = new X509CertImpl(certInfo);
    cert.sign(privateKey, signatureAlgorithm, signatureProvider);
  }

  /**
   * One general name: format is DNS, EMAIL (or RFC822), URI, IP or DN.
   */
  private static GeneralNames toGeneralNames(String format, String value) throws IOException
  {
    GeneralNameInterface name;
    // Builds exactly one name per call and matches format case-insensitively, so "dns" and "DNS"
    // both give a DNSName. Any format outside the five listed throws IOException.
    if (format.equalsIgnoreCase("DNS"))
      name = new DNSName(value);
    else if (format.equalsIgnoreCase("EMAIL") || format.equalsIgnoreCase("RFC822"))
      name = new RFC822Name(value);
    else if (format.equalsIgnoreCase("URI"))
      name = new URIName(value);
    else if (format.equalsIgnoreCase("IP"))
      name = new IPAddressName(value);
    else if (format.equalsIgnoreCase("DN"))
      name = new X500Name(value);
    else
      throw new IOException("Unknown name format " + format);
    return new GeneralNames().add(new GeneralName(name));
  }

  /**
   * Get key Identifier: MD5 hash of the key's bit string.
   */
  private byte[] getKeyHash(Key value) throws IOException
  {
    MessageDigest md = null;
    byte[] keyBits;

    // Reads the key's encoding as SubjectPublicKeyInfo: an outer SEQUENCE holding the algorithm
    // identifier followed by the key BIT STRING.
    DerValue derValue = new DerValue(value.getEncoded());
    if (derValue.tag != DerValue.tag_Sequence)
    {
      throw new IOException("PublicKey value is not a valid X.509 public key");
    }

    // get the key value
    AlgorithmId.parse(derValue.data.getDerValue());
    keyBits = derValue.data.getBitString();

    try
    {
      // MD5 gives a 16-byte identifier. A missing MD5 implementation is rethrown as IOException to
      // fit the method's throws clause.
      md = MessageDigest.getInstance("MD5");
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new IOException("MD5 not supported");
    }
    md.update(keyBits);
    return md.digest();
  }


  // Top byte is the given head, the lower 120 bits are random
  private BigInteger genSerialNumber(byte head)
  {
    // The mask is 32 hex digits with the top byte zero, so it keeps the low 120 bits of the
    // 128-bit random value and leaves the top byte free for head.
    BigInteger tempB = new BigInteger("00FFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", 16);
    BigInteger tb = new BigInteger(128, new SecureRandom());
    tb = tb.and(tempB);
    // head & 0xff treats the byte as unsigned, so (byte)0x80 becomes 128 rather than -128. Shifted
    // left by 120 it fills the top byte: head 0x01 yields a serial from 2^120 to 2^121 - 1.
    BigInteger ta = new BigInteger(Integer.toHexString(head & 0xff), 16);
    ta = ta.shiftLeft(120);

    tb = tb.or(ta);
    return tb;
  }
}
