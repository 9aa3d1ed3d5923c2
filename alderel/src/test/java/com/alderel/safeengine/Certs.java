/*
 * Supplies the tests with RSA key pairs, certificates, in-memory key stores and a way to drop a
 * settings file on the class path. Certificates are either signed through Bouncy Castle's
 * generator or assembled field by field. cert and sm2Signed need the BC provider registered, and
 * sm2 and sm2Signed need a FishermanJCE provider.
 */
package com.alderel.safeengine;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.x509.X509V3CertificateGenerator;

/** Keys and certificates the tests make. */
class Certs
{
    static KeyPair rsa() throws Exception
    {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(1024);
        return kpg.generateKeyPair();
    }

    /** A certificate of subject's key signed by the issuer's; extensions are oid, value pairs. */
    static X509Certificate cert(String subject, KeyPair subjectKeys, String issuer, KeyPair issuerKeys,
            long serial, Object... extensions) throws Exception
    {
        X509V3CertificateGenerator g = new X509V3CertificateGenerator();
        g.setSerialNumber(BigInteger.valueOf(serial));
        g.setSubjectDN(new X500Principal(subject));
        g.setIssuerDN(new X500Principal(issuer));
        g.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
        // Validity ends ten days and one hour from now, so a whole-day count of remaining days,
        // which getValidDays is tested against, still gives 10 after the test has run a while.
        g.setNotAfter(new Date(System.currentTimeMillis() + 10 * 86400000L + 3600000L));
        g.setPublicKey(subjectKeys.getPublic());
        g.setSignatureAlgorithm("SHA256withRSA");
        // Extensions come in pairs, a String OID then a DEREncodable value, all non-critical; an
        // odd count throws ArrayIndexOutOfBoundsException on the last pair.
        for (int i = 0; i < extensions.length; i += 2)
            g.addExtension((String) extensions[i], false, (DEREncodable) extensions[i + 1]);
        return g.generate(issuerKeys.getPrivate(), "BC");
    }

    /** A certificate of an SM2 public point (04 || x || y), signed by a throwaway RSA issuer. */
    static byte[] sm2Cert(String subject, byte[] point) throws Exception
    {
        // Wraps the raw point in a SubjectPublicKeyInfo whose algorithm identifier is ecPublicKey,
        // with the curve OID as its parameter.
        final byte[] spki = new org.bouncycastle.asn1.x509.SubjectPublicKeyInfo(new org.bouncycastle.asn1.x509.AlgorithmIdentifier(
                new org.bouncycastle.asn1.DERObjectIdentifier("1.2.840.10045.2.1"),
                new org.bouncycastle.asn1.DERObjectIdentifier("1.2.156.10197.1.301")), point).getDEREncoded();
        // A minimal PublicKey whose only real content is that encoding, which the generator reads
        // through getEncoded.
        java.security.PublicKey key = new java.security.PublicKey()
        {
            public String getAlgorithm() { return "EC"; }
            public String getFormat() { return "X.509"; }
            public byte[] getEncoded() { return spki; }
        };
        // Signed by a fresh RSA key under CN=ca with serial 1; that issuer key is dropped, and
        // only the encoded bytes are returned.
        return cert(subject, new KeyPair(key, null), "CN=ca", rsa(), 1).getEncoded();
    }

    /** The FishermanJCE stand-in's SM2 key pair of a number. */
    static KeyPair sm2(int keyNum) throws Exception
    {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("SM2", "FishermanJCE");
        // initialize receives the key number shifted left 16 bits, so 3 becomes 196608.
        kpg.initialize(keyNum << 16);
        return kpg.generateKeyPair();
    }

    /** A certificate of subject's SM2 key signed SM3withSM2 by the issuer's. */
    static X509Certificate sm2Signed(String subject, KeyPair subjectKeys, String issuer, KeyPair issuerKeys, int serial)
            throws Exception
    {
        org.bouncycastle.asn1.x509.AlgorithmIdentifier sm3WithSm2 = new org.bouncycastle.asn1.x509.AlgorithmIdentifier(
                new org.bouncycastle.asn1.DERObjectIdentifier("1.2.156.10197.1.501"));
        org.bouncycastle.asn1.x509.V3TBSCertificateGenerator tbs = new org.bouncycastle.asn1.x509.V3TBSCertificateGenerator();
        tbs.setSerialNumber(new org.bouncycastle.asn1.DERInteger(serial));
        // X.509 needs the same algorithm identifier in the TBS and in the outer certificate, so
        // one object is used for both.
        tbs.setSignature(sm3WithSm2);
        tbs.setIssuer(new org.bouncycastle.asn1.x509.X509Name(issuer));
        tbs.setSubject(new org.bouncycastle.asn1.x509.X509Name(subject));
        tbs.setStartDate(new org.bouncycastle.asn1.x509.Time(new Date(System.currentTimeMillis() - 86400000L)));
        tbs.setEndDate(new org.bouncycastle.asn1.x509.Time(new Date(System.currentTimeMillis() + 86400000L)));
        tbs.setSubjectPublicKeyInfo(org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(
                org.bouncycastle.asn1.ASN1Object.fromByteArray(subjectKeys.getPublic().getEncoded())));
        byte[] tbsDer = tbs.generateTBSCertificate().getDEREncoded();
        java.security.Signature s = java.security.Signature.getInstance("SM3withSM2", "FishermanJCE");
        s.initSign(issuerKeys.getPrivate());
        s.update(tbsDer);
        org.bouncycastle.asn1.ASN1EncodableVector v = new org.bouncycastle.asn1.ASN1EncodableVector();
        // The certificate is the outer SEQUENCE of TBS, algorithm and BIT STRING signature; the
        // signature covers exactly the TBS DER added here.
        v.add(org.bouncycastle.asn1.ASN1Object.fromByteArray(tbsDer));
        v.add(sm3WithSm2);
        v.add(new org.bouncycastle.asn1.DERBitString(s.sign()));
        return (X509Certificate) java.security.cert.CertificateFactory.getInstance("X.509", "BC").generateCertificate(
                new java.io.ByteArrayInputStream(new org.bouncycastle.asn1.DERSequence(v).getDEREncoded()));
    }

    /** Puts a settings file on the class path, ahead of the main code's. */
    static void resource(String name, byte[] data) throws Exception
    {
        // Writes into the directory the test classes were loaded from, replacing any earlier file
        // of that name, so class-path resource lookups see the new contents.
        java.io.File dir = new java.io.File(Certs.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        java.nio.file.Files.write(new java.io.File(dir, name).toPath(), data);
    }

    static KeyStore store(String type, String alias, KeyPair keys, X509Certificate cert) throws Exception
    {
        KeyStore ks = KeyStore.getInstance(type);
        // Loading with null creates an empty store; the key entry takes the password pin and a
        // one-certificate chain.
        ks.load(null, null);
        ks.setKeyEntry(alias, keys.getPrivate(), "pin".toCharArray(), new Certificate[] {cert});
        return ks;
    }
}
