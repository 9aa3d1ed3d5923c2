/*
 * Checks the provider's RSA key pairs, signatures, encryption and key factory, plus a PKCS#10
 * request signed with one of its keys. Each key pair comes from key(), where the name of a
 * provider SecureRandom passed to initialize picks the key, so equal names or aliases must give
 * the same modulus. Results are cross-checked against the JDK's SunRsaSign and SunJCE providers.
 * StandInHsm is started once before the tests.
 */
package com.dalverio.jce.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dalverio.jce.security.pkcs10.CertificateRequest;

import sun.security.pkcs10.PKCS10;

/** RSA by key index on the device, a PKCS#10 request signed with a device key. */
public class DeviceRsaTest
{
    private static final Provider DATECH = new DatechCrypto();
    private static final byte[] DATA = "data for RSA".getBytes();

    @BeforeClass
    public static void hsm() throws Exception
    {
        StandInHsm.start();
    }

    /**
     * Only the SecureRandom's name differs between calls; 1024 is the requested key size.
     */
    static KeyPair key(String name) throws Exception
    {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", DATECH);
        kpg.initialize(1024, SecureRandom.getInstance(name, DATECH));
        return kpg.generateKeyPair();
    }

    @Test
    public void keyIndexSelectsTheDeviceKey() throws Exception
    {
        // RsaKeyThree and RsaKey3 must give the same key, and RsaKeyCard and RsaKey9 must give the
        // same key. The card key must differ from key three.
        RSAPublicKey three = (RSAPublicKey) key("RsaKeyThree").getPublic();
        assertEquals(1024, three.getModulus().bitLength());
        assertEquals(three.getModulus(), ((RSAPublicKey) key("RsaKey3").getPublic()).getModulus());
        assertFalse(three.getModulus().equals(((RSAPublicKey) key("RsaKeyCard").getPublic()).getModulus()));
        assertEquals(((RSAPublicKey) key("RsaKeyCard").getPublic()).getModulus(), ((RSAPublicKey) key("RsaKey9").getPublic()).getModulus());
    }

    @Test
    public void signaturesVerifyHereAndOnTheJdk() throws Exception
    {
        KeyPair kp = key("RsaKey12");
        // Each algorithm signs and then verifies on the same Signature object after initVerify.
        // Both the PKCS#1 v1.5 and the PSS path are exercised.
        for (String alg : new String[] {"SHA1withRSA", "RSASSA-PSS/SHA-256"})
        {
            Signature s = Signature.getInstance(alg, DATECH);
            s.initSign(kp.getPrivate());
            s.update(DATA);
            byte[] sig = s.sign();
            s.initVerify(kp.getPublic());
            s.update(DATA);
            assertTrue(alg, s.verify(sig));
            // A completed verify resets the object, so this verify covers only the tampered bytes
            // and must fail.
            s.update("tampered".getBytes());
            assertFalse(alg, s.verify(sig));
        }
        // A DATECH signature must also verify with SunRsaSign, so the device's output follows the
        // standard format.
        Signature s = Signature.getInstance("SHA1withRSA", DATECH);
        s.initSign(kp.getPrivate());
        s.update(DATA);
        Signature jdk = Signature.getInstance("SHA1withRSA", "SunRsaSign");
        jdk.initVerify(kp.getPublic());
        jdk.update(DATA);
        assertTrue(jdk.verify(s.sign()));
    }

    @Test
    public void encryptionRoundTripsWithTheJdk() throws Exception
    {
        KeyPair kp = key("RsaKeyOne");
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding", DATECH);
        c.init(Cipher.ENCRYPT_MODE, kp.getPublic());
        byte[] enc = c.doFinal(DATA);
        c.init(Cipher.DECRYPT_MODE, kp.getPrivate());
        assertArrayEquals(DATA, c.doFinal(enc));
        // The decrypting Cipher stays in DECRYPT_MODE after doFinal, so it opens the JDK's
        // ciphertext directly.
        Cipher jdk = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
        jdk.init(Cipher.ENCRYPT_MODE, kp.getPublic());
        assertArrayEquals(DATA, c.doFinal(jdk.doFinal(DATA)));
    }

    @Test
    public void keyFactoryRoundTrips() throws Exception
    {
        KeyPair kp = key("RsaKeyTwo");
        KeyFactory kf = KeyFactory.getInstance("RSA", DATECH);
        RSAPublicKey pub = (RSAPublicKey) kf.generatePublic(new X509EncodedKeySpec(kp.getPublic().getEncoded()));
        assertEquals(((RSAPublicKey) kp.getPublic()).getModulus(), pub.getModulus());
        // The private key goes to a CRT spec and back, which exercises both directions of the
        // factory; the private exponent must survive.
        RSAPrivateCrtKey pri = (RSAPrivateCrtKey) kf.generatePrivate(kf.getKeySpec(kp.getPrivate(), RSAPrivateCrtKeySpec.class));
        assertEquals(((RSAPrivateCrtKey) kp.getPrivate()).getPrivateExponent(), pri.getPrivateExponent());
    }

    @Test
    public void certificateRequestIsSignedWithTheDeviceKey() throws Exception
    {
        KeyPair kp = key("RsaKeyFour");
        CertificateRequest cr = new CertificateRequest(kp.getPublic());
        cr.signRequest("SHA1WithRSA", "CN=sign,O=jce", kp.getPrivate());
        PKCS10 parsed = new PKCS10(cr.getEncoded());
        // The parsed subject prints with a space after each comma, so the expected text differs
        // from the name that was signed.
        assertEquals("CN=sign, O=jce", parsed.getSubjectName().toString());
        assertEquals(((RSAPublicKey) kp.getPublic()).getModulus(), ((RSAPublicKey) parsed.getSubjectPublicKeyInfo()).getModulus());
        // The Base64 form carries the PEM header for a new certificate request.
        assertTrue(cr.getRequestBase64().startsWith("-----BEGIN NEW CERTIFICATE REQUEST-----"));
    }
}
