/*
 * Exercises javasafeengine's software jobs end to end on the JDK providers and Bouncy Castle. It
 * covers Base64, key stores, certificate fields and validity, digest and random bytes, symmetric
 * and public-key encryption, signatures, envelopes, hand-built SM2 signatures and the seal stamp's
 * binary layout. Each test builds its own keys and certificates through Certs and writes any files
 * into a per-test temporary folder.
 */
package com.alderel.safeengine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Collections;

import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DEREncodableVector;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Base64;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.alderel.seal.SealStamp;
import com.dalverio.jce.provider.md.SM3Digest;

/** javasafeengine jobs on the JDK's providers and Bouncy Castle. */
public class EngineTest
{
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final javasafeengine jse = new javasafeengine();
    /**
     * Longer than one cipher block, so the symmetric round trips cover padding across several
     * blocks.
     */
    private static final byte[] DATA = "The quick brown fox jumps over the lazy dog, 0123456789 and so on for a while longer than one block.".getBytes();

    private File save(KeyStore ks, String name) throws Exception
    {
        File f = dir.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f))
        {
            // Every store is saved with the password pin, which the tests later pass to open it.
            ks.store(out, "pin".toCharArray());
        }
        return f;
    }

    @Test
    public void base64RoundTrip()
    {
        byte[] data = new byte[300];
        new java.util.Random(1).nextBytes(data);
        String text = jse.base64Encode(data);
        // The engine's text must equal the MIME encoder's. 300 bytes give 400 characters: five
        // 76-character lines plus a 20-character tail, separated by CRLF.
        assertArrayEquals(java.util.Base64.getMimeEncoder().encode(data), text.getBytes());
        assertArrayEquals(data, jse.base64Decode(text));
    }

    @Test
    public void keyStoresOpenWithTheirEntries() throws Exception
    {
        KeyPair kp = Certs.rsa();
        X509Certificate cert = Certs.cert("CN=me", kp, "CN=me", kp, 1);
        for (String type : new String[] {"PKCS12", "JKS"})
        {
            File f = save(Certs.store(type, "me", kp, cert), "store." + type);
            KeyStore ks = jse.getKeyStore(type, "SUN", f.getPath(), "pin");
            assertEquals("me", Collections.list(jse.getAliasEnum(ks)).get(0));
            assertEquals(cert, jse.getCertFromStore(ks, "me", "pin"));
            assertEquals(kp.getPrivate(), jse.getPrivateKeyFromStore(ks, "me", "pin"));
            assertEquals(kp.getPublic(), jse.getPublicKeyFromStore(ks, "me"));
            // A wrong password is expected to give null rather than an exception.
            assertNull(jse.getKeyStore(type, "SUN", f.getPath(), "wrong"));
        }
    }

    @Test
    public void certificateDetailsAndValidDays() throws Exception
    {
        KeyPair kp = Certs.rsa();
        byte[] der = Certs.cert("CN=User,OU=Dept,O=Org,L=City,ST=Prov,C=CN,2.5.4.20=12345", kp,
                "CN=Issuer,OU=IDept,O=IOrg,ST=IProv,C=CN", kp, 0xABCDEF).getEncoded();
        assertTrue(jse.getCertFromBuffer(der) instanceof X509Certificate);
        // Detail 1 is the version, 3 for a v3 certificate. Detail 2 is the serial in lowercase
        // hex, so 0xABCDEF gives abcdef, and detail 3 is the OID of SHA256withRSA.
        assertEquals("3", jse.getCertDetail(1, der));
        assertEquals("abcdef", jse.getCertDetail(2, der));
        assertEquals("1.2.840.113549.1.1.11", jse.getCertDetail(3, der));
        assertEquals("IDept", jse.getCertDetail(6, der));
        assertEquals("IProv", jse.getCertDetail(7, der));
        assertEquals("User", jse.getCertDetail(17, der));
        assertEquals("12345", jse.getCertDetail(21, der));
        // Certs ends validity ten days and one hour ahead, so the whole remaining days count to
        // 10.
        assertEquals(10, jse.getValidDays(der));
    }

    @Test
    public void digestAndRandom()
    {
        assertArrayEquals(sha256(DATA), jse.digest(DATA, "SHA-256", "SUN"));
        // Only the length of the random bytes can be checked: 24 asked, 24 returned.
        assertEquals(24, jse.random(24, "SHA1PRNG", "SUN").length);
    }

    private static byte[] sha256(byte[] data)
    {
        try
        {
            return MessageDigest.getInstance("SHA-256").digest(data);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void symmetricEncryptionRoundTrips() throws Exception
    {
        String[] algs = {"SDBI", "DES", "DESede", "AES"};
        // Key lengths per algorithm: 16 bytes for SDBI, which runs AES-128, 8 for DES, 24 for
        // DESede and 16 for AES.
        int[] keys = {16, 8, 24, 16};
        for (int i = 0; i < algs.length; i++)
        {
            byte[] key = jse.random(keys[i], "SHA1PRNG", "SUN");
            byte[] enc = jse.encrypt(DATA, key, algs[i], "SunJCE");
            // A ciphertext still holding the word quick would mean the data went through
            // unencrypted.
            assertFalse(algs[i], new String(enc).contains("quick"));
            assertArrayEquals(algs[i], DATA, jse.decrypt(enc, key, algs[i], "SunJCE"));
        }
    }

    @Test
    public void fileEncryptionRoundTripsAndFileSignatureVerifies() throws Exception
    {
        // Only plain is created up front; enc and dec are paths the engine must create.
        File plain = dir.newFile("plain.txt"), enc = new File(dir.getRoot(), "enc.bin"), dec = new File(dir.getRoot(), "dec.txt");
        Files.write(plain.toPath(), DATA);
        byte[] key = jse.random(16, "SHA1PRNG", "SUN");
        jse.encrypt(plain.getPath(), enc.getPath(), key, "AES", "SunJCE");
        jse.decrypt(enc.getPath(), dec.getPath(), key, "AES", "SunJCE");
        assertArrayEquals(DATA, Files.readAllBytes(dec.toPath()));

        KeyPair kp = Certs.rsa();
        X509Certificate cert = Certs.cert("CN=me", kp, "CN=me", kp, 1);
        byte[] sig = jse.sign(DATA, kp.getPrivate(), "SHA1withRSA", "SunRsaSign");
        // The signature is made over the bytes in memory and checked against the file holding
        // those same bytes.
        assertTrue(jse.verifySign(plain.getPath(), sig, "SHA1withRSA", cert, "SunRsaSign"));
    }

    @Test
    public void signaturesVerifyAndRefuseOtherData() throws Exception
    {
        KeyPair kp = Certs.rsa();
        X509Certificate cert = Certs.cert("CN=me", kp, "CN=me", kp, 1);
        KeyStore ks = Certs.store("JKS", "me", kp, cert);
        byte[] sig = jse.sign(DATA, ks, "me", "pin", "SHA256withRSA", "SunRsaSign");
        assertTrue(jse.verifySign(DATA, sig, "SHA256withRSA", cert, "SunRsaSign"));
        // The certificate object and its DER encoding must verify alike, and other data must fail.
        assertTrue(jse.verifySign(DATA, sig, "SHA256withRSA", cert.getEncoded(), "SunRsaSign"));
        assertFalse(jse.verifySign("other".getBytes(), sig, "SHA256withRSA", cert, "SunRsaSign"));
    }

    @Test
    public void rsaPublicKeyEncryptionRoundTrips() throws Exception
    {
        KeyPair kp = Certs.rsa();
        byte[] enc = jse.encryptByPublicKey(kp.getPublic(), DATA, "RSA/ECB/PKCS1Padding", "SunJCE");
        assertArrayEquals(DATA, jse.decryptByPrivateKey(kp.getPrivate(), enc, "RSA/ECB/PKCS1Padding", "SunJCE"));
    }

    @Test
    public void envelopesOpenWithTheRecipientKey() throws Exception
    {
        KeyPair kp = Certs.rsa();
        X509Certificate cert = Certs.cert("CN=me", kp, "CN=me", kp, 1);
        KeyStore ks = Certs.store("JKS", "me", kp, cert);
        // Mode 1 seals to the key store entry and mode 2 opens with it. Later calls pass the
        // certificate and private key directly. The last overload also names the random algorithm
        // and a content cipher, tried for DES, TripleDES and SDBI.
        byte[] env = jse.envelope(1, DATA, ks, "me", "pin", "RSA/ECB/PKCS1Padding", "SUN", "SunJCE");
        assertArrayEquals(DATA, jse.envelope(2, env, ks, "me", "pin", "RSA/ECB/PKCS1Padding", "SUN", "SunJCE"));
        env = jse.envelope(1, DATA, cert, kp.getPrivate(), "RSA/ECB/PKCS1Padding", "SUN", "SunJCE");
        assertArrayEquals(DATA, jse.envelope(2, env, cert, kp.getPrivate(), "RSA/ECB/PKCS1Padding", "SUN", "SunJCE"));
        for (String encAlg : new String[] {"DES", "TripleDES", "SDBI"})
        {
            env = jse.envelope(1, DATA, cert, kp.getPrivate(), "RSA/ECB/PKCS1Padding", "SUN", "SunJCE", "SHA1PRNG", encAlg);
            assertArrayEquals(encAlg, DATA, jse.envelope(2, env, cert, kp.getPrivate(), "RSA/ECB/PKCS1Padding", "SUN", "SunJCE", "SHA1PRNG", encAlg));
        }
    }

    @Test
    public void softwareSm2VerificationChecksTheSignature() throws Exception
    {
        BigInteger d = new BigInteger("3945208F7B2144B13F36E38AC6D39F95889393692860B51A42FB81EF4DF7C5B8", 16);
        ECPoint q = SM2.ecc_point_g.multiply(d);
        byte[] msg = "message digest".getBytes();
        SM3Digest sm3 = new SM3Digest();
        // Builds an SM2 signature by hand from a fixed private key d and nonce k. e is SM3 of Z
        // then the message, r is e plus the x of kG mod n, and s is (1+d)^-1 times (k - r d) mod
        // n.
        byte[] z = new SM2().Sm2GetZ("1234567812345678".getBytes(), q);
        sm3.update(z, 0, 32);
        sm3.update(msg, 0, msg.length);
        byte[] e = new byte[32];
        sm3.doFinal(e, 0);
        BigInteger k = new BigInteger("59276E27D506861A16680F3AD9C02DCCEF3CC1FA3CDBE4CE6D54B80DEAC1BC21", 16);
        BigInteger r = new BigInteger(1, e).add(SM2.ecc_point_g.multiply(k).getX().toBigInteger()).mod(SM2.ecc_n);
        BigInteger s = d.add(BigInteger.ONE).modInverse(SM2.ecc_n).multiply(k.subtract(r.multiply(d))).mod(SM2.ecc_n);
        DEREncodableVector v = new DEREncodableVector();
        v.add(new DERInteger(r));
        v.add(new DERInteger(s));
        // The signature is the DER SEQUENCE of r and s, the form verifySignSM2 is given.
        byte[] sig = new DERSequence(v).getEncoded();

        byte[] certDer = Certs.sm2Cert("CN=sm2", q.getEncoded());
        // getPublicKeyFromCert must return the point's own encoding, as Certs.sm2Cert put it in.
        assertArrayEquals(q.getEncoded(), javasafeengine.getPublicKeyFromCert(certDer));
        assertTrue(jse.verifySignSM2(msg, sig, certDer));
        assertFalse(jse.verifySignSM2("message digesT".getBytes(), sig, certDer));
    }

    @Test
    public void sealStampCarriesSignatureCertificateAndPicture() throws Exception
    {
        KeyPair kp = Certs.rsa();
        X509Certificate cert = Certs.cert("CN=seal", kp, "CN=seal", kp, 1);
        KeyStore ks = Certs.store("JKS", "seal", kp, cert);
        // A 968-byte seal image whose first byte is 7 and a short picture go into the file on
        // either side of the split line.
        byte[] seal = new byte[968], pic = "PICTURE".getBytes();
        seal[0] = 7;
        File f = dir.newFile("seal.txt");
        try (PrintWriter w = new PrintWriter(f))
        {
            w.println(new String(Base64.encode(seal)));
            w.println("-----------------------------------SPLIT LINE-----------------------------------");
            w.println(new String(Base64.encode(pic)));
        }
        SealStamp stamp = new SealStamp();
        stamp.setAlgProvider("SunRsaSign");
        byte[] out = Base64.decode(stamp.sealsign(f.getPath(), ks, "seal", "pin", DATA, 10, 20));

        // Output bytes 10 and 11 hold the signature length, little-endian, and the signature
        // starts at byte 12; 0x80 then 0x00 would mean 128.
        byte[] sig = java.util.Arrays.copyOfRange(out, 12, 12 + (out[10] & 0xff | (out[11] & 0xff) << 8));
        assertArrayEquals(Base64.decode(stamp.getSignature()), sig);
        Signature v = Signature.getInstance("SHA1withRSA");
        v.initVerify(cert);
        v.update(DATA);
        assertTrue(v.verify(sig));
        java.time.LocalDate today = java.time.LocalDate.now();
        assertEquals(today.getMonthValue(), out[270]);
        // Byte 270 holds the month and byte 272 the weekday, with Sunday as 0, since the JDK's 7
        // wraps to 0 and Monday stays 1.
        assertEquals(today.getDayOfWeek().getValue() % 7, out[272]);
        assertEquals(7, out[284]);
        // The seal image starts at 284, so its 968 bytes end at 1252, where the first trailing int
        // argument, 10, is expected. The certificate follows at 1264, and the picture runs from
        // 3316 to the end.
        assertEquals(10, out[1252]);
        assertArrayEquals(cert.getEncoded(), java.util.Arrays.copyOfRange(out, 1264, 1264 + cert.getEncoded().length));
        assertArrayEquals(pic, java.util.Arrays.copyOfRange(out, 3316, out.length));
    }
}
