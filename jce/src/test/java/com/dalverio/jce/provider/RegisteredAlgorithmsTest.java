package com.dalverio.jce.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertStore;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collections;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dalverio.jce.provider.spec.HsmSymKeySpec;
import com.dalverio.jce.provider.spec.SCB2KeySpec;
import com.dalverio.jce.provider.spec.SSF33KeySpec;
import com.dalverio.jce.security.util.CertificateGenerator;

/** Every name DatechCrypto registers resolves to a class that does its work. */
public class RegisteredAlgorithmsTest
{
    private static final Provider DATECH = new DatechCrypto();
    private static final byte[] DATA = "registered algorithms".getBytes();
    /**
     * Set once by keys() and read by the helpers: rsa for RSA names, rsa2048 for PSS, sm2 for SM2
     * and dsa for all remaining signature names.
     */
    private static KeyPair rsa, rsa2048, sm2, dsa;

    @BeforeClass
    public static void keys() throws Exception
    {
        StandInHsm.start();
        rsa = DeviceRsaTest.key("RsaKey1");
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", DATECH);
        // The SecureRandom given to initialize is one of the provider's key-named services, looked
        // up by name like any other.
        kpg.initialize(2048, SecureRandom.getInstance("RsaKey1", DATECH));
        rsa2048 = kpg.generateKeyPair();
        kpg = KeyPairGenerator.getInstance("SM2", DATECH);
        kpg.initialize(7, SecureRandom.getInstance("EccKey1", DATECH));
        sm2 = kpg.generateKeyPair();
        // DSA keys come from the SUN provider, not from DatechCrypto.
        kpg = KeyPairGenerator.getInstance("DSA", "SUN");
        kpg.initialize(1024);
        dsa = kpg.generateKeyPair();
    }

    private static boolean isRsa(String name)
    {
        // A name counts as RSA if it contains "RSA", is an OID under the 1.2.840.113549.1.1 arc,
        // or is 2.5.8.1.1.
        return name.contains("RSA") || name.startsWith("1.2.840.113549.1.1.") || name.equals("2.5.8.1.1");
    }

    private static boolean isDevice(String name)
    {
        // String.matches needs the whole name to match, so DES matches but DESede and TripleDES do
        // not.
        return name.matches("SSF33|SCB2|SM1|SM6|SM4|DES|1\\.3\\.14\\.3\\.2\\.7|1\\.2\\.156\\.10197\\.1\\.104");
    }

    private static Key secret(String name)
    {
        // Key length by name: 8 bytes for DES and its OID, 24 for the triple-DES names and OID, 16
        // otherwise; the key is the first len bytes of the 24-byte constant, so AES gets
        // 0123456789abcdeffedcba9876543210.
        int len = name.matches("DES|1\\.3\\.14\\.3\\.2\\.7") ? 8 : name.matches("TripleDES|DESede|1\\.2\\.840\\.113549\\.3\\.7") ? 24 : 16;
        return new SecretKeySpec(Hex.decode("0123456789abcdeffedcba98765432100011223344556677").clone(), 0, len, name);
    }

    private static void cipher(String name) throws Exception
    {
        // Device block ciphers get an explicit ECB/PKCS5Padding transformation; other names are
        // requested bare, so the provider's defaults apply.
        String transformation = isDevice(name) ? name + "/ECB/PKCS5Padding" : name;
        // RSA and SM2 encrypt with the public key and decrypt with the private one; every other
        // name uses one secret key both ways.
        Key enc = isRsa(name) ? rsa.getPublic() : name.equals("SM2") ? sm2.getPublic() : secret(name);
        Key dec = isRsa(name) ? rsa.getPrivate() : name.equals("SM2") ? sm2.getPrivate() : enc;
        Cipher c = Cipher.getInstance(transformation, DATECH);
        c.init(Cipher.ENCRYPT_MODE, enc);
        byte[] cipherText = c.doFinal(DATA);
        // Parameters the encrypting cipher chose, such as a generated IV, go to the decrypting
        // cipher; without them a mode needing an IV could not decrypt.
        AlgorithmParameters params = c.getParameters();
        Cipher d = Cipher.getInstance(transformation, DATECH);
        if (params == null)
            d.init(Cipher.DECRYPT_MODE, dec);
        else
            d.init(Cipher.DECRYPT_MODE, dec, params);
        assertArrayEquals(name, DATA, d.doFinal(cipherText));
    }

    private static void signature(String name) throws Exception
    {
        // PSS with SHA-512 needs more than a 1024-bit modulus
        KeyPair kp = name.startsWith("RSASSA-PSS") ? rsa2048 : isRsa(name) ? rsa : name.contains("SM2") ? sm2 : dsa;
        // RawDSA gets 20 zero bytes and NoneWithSM2 32 zero bytes instead of DATA.
        byte[] data = name.equals("RawDSA") ? new byte[20] : name.equals("NoneWithSM2") ? new byte[32] : DATA;
        Signature s = Signature.getInstance(name, DATECH);
        s.initSign(kp.getPrivate());
        s.update(data);
        byte[] sig = s.sign();
        // initVerify resets the same Signature object, so the data is fed again before checking
        // the signature just made.
        s.initVerify(kp.getPublic());
        s.update(data);
        assertTrue(name, s.verify(sig));
    }

    private static X509Certificate certificate() throws Exception
    {
        // Key and signature come from SunRsaSign, so the certificate does not depend on the
        // provider under test.
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        kpg.initialize(1024);
        KeyPair kp = kpg.generateKeyPair();
        CertificateGenerator gen = new CertificateGenerator();
        gen.setSubject(new sun.security.x509.X500Name("CN=store"));
        gen.setIssuer(new sun.security.x509.X500Name("CN=store"));
        gen.setPublicKey(kp.getPublic());
        gen.setPrivateKey(kp.getPrivate());
        gen.setSignatureAlgorithm("SHA256withRSA");
        gen.setSignatureProvider("SunRsaSign");
        gen.setSerialNumberHead((byte) 1);
        gen.setNotBefore(new Date());
        // Valid from now for 86400000 ms, one day.
        gen.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
        return gen.getCert();
    }

    @Test
    public void everyRegisteredServiceWorks() throws Exception
    {
        X509Certificate cert = certificate();
        int used = 0;
        // Each service is dispatched on its type; a type with no branch throws AssertionError, so
        // a new kind of service cannot pass unnoticed.
        for (Provider.Service service : DATECH.getServices())
        {
            String type = service.getType(), name = service.getAlgorithm();
            if (type.equals("Cipher"))
                cipher(name);
            else if (type.equals("Signature"))
                signature(name);
            else if (type.equals("MessageDigest"))
                assertTrue(name, MessageDigest.getInstance(name, DATECH).digest(DATA).length >= 16);
            else if (type.equals("Mac"))
            {
                Mac mac = Mac.getInstance(name, DATECH);
                mac.init(secret(name));
                // The output length must equal the length the Mac reports.
                assertEquals(name, mac.getMacLength(), mac.doFinal(DATA).length);
            }
            else if (type.equals("KeyGenerator"))
                assertNotNull(name, KeyGenerator.getInstance(name, DATECH).generateKey().getEncoded());
            else if (type.equals("SecretKeyFactory"))
            {
                // Each factory gets the KeySpec it takes: HsmSymKeySpec(1) for HSMSYM, the SSF33
                // and SCB2 specs over 16 zero bytes, otherwise the SecretKeySpec from secret(),
                // which is itself a KeySpec.
                KeySpec spec = name.equals("HSMSYM") ? new HsmSymKeySpec(1) : name.equals("SSF33") ? new SSF33KeySpec(new byte[16])
                        : name.matches("SCB2|SM1|SM4|SM6") ? new SCB2KeySpec(new byte[16]) : (KeySpec) secret(name);
                assertNotNull(name, SecretKeyFactory.getInstance(name, DATECH).generateSecret(spec).getEncoded());
            }
            else if (type.equals("SecureRandom"))
                SecureRandom.getInstance(name, DATECH).nextBytes(new byte[32]);
            else if (type.equals("KeyPairGenerator"))
            {
                KeyPairGenerator kpg = KeyPairGenerator.getInstance(name, DATECH);
                // DH takes group parameters rather than a size, so they are borrowed from a
                // 512-bit SunJCE key pair; other generators get a size and a key-named
                // SecureRandom from the provider.
                if (name.equals("DH"))
                {
                    KeyPairGenerator jdk = KeyPairGenerator.getInstance("DH", "SunJCE");
                    jdk.initialize(512);
                    kpg.initialize(((DHPublicKey) jdk.generateKeyPair().getPublic()).getParams());
                }
                else if (name.equals("SM2"))
                    kpg.initialize(7, SecureRandom.getInstance("EccKey2", DATECH));
                else
                    kpg.initialize(1024, SecureRandom.getInstance("RsaKey2", DATECH));
                assertNotNull(name, kpg.generateKeyPair().getPublic());
            }
            else if (type.equals("KeyAgreement"))
            {
                // Two DH parties on one group: b is generated with a's parameters, each side
                // combines its own private key with the other's public key, and both secrets must
                // be equal.
                KeyPairGenerator kpg = KeyPairGenerator.getInstance("DH", "SunJCE");
                kpg.initialize(512);
                KeyPair a = kpg.generateKeyPair();
                kpg.initialize(((DHPublicKey) a.getPublic()).getParams());
                KeyPair b = kpg.generateKeyPair();
                KeyAgreement ka = KeyAgreement.getInstance(name, DATECH), kb = KeyAgreement.getInstance(name, DATECH);
                ka.init(a.getPrivate());
                ka.doPhase(b.getPublic(), true);
                kb.init(b.getPrivate());
                kb.doPhase(a.getPublic(), true);
                assertArrayEquals(name, ka.generateSecret(), kb.generateSecret());
            }
            else if (type.equals("KeyFactory"))
                assertEquals(name, rsa.getPublic().getEncoded().length, KeyFactory.getInstance(name, DATECH)
                        .generatePublic(new X509EncodedKeySpec(rsa.getPublic().getEncoded())).getEncoded().length);
            else if (type.equals("CertificateFactory"))
                assertEquals(cert, CertificateFactory.getInstance(name, DATECH).generateCertificate(new ByteArrayInputStream(cert.getEncoded())));
            else if (type.equals("CertStore"))
                assertTrue(CertStore.getInstance(name, new CollectionCertStoreParameters(Collections.singleton(cert)), DATECH)
                        .getCertificates(null).contains(cert));
            else if (type.equals("AlgorithmParameters"))
            {
                AlgorithmParameters p = AlgorithmParameters.getInstance(name, DATECH);
                // IV length is 8 bytes for DES, IDEA and the two listed OIDs, 16 for all other
                // names.
                p.init(new IvParameterSpec(new byte[name.matches("DES|IDEA|1\\.3\\.14\\.3\\.2\\.7|1\\.2\\.840\\.113549\\.3\\.7") ? 8 : 16]));
                assertNotNull(name, p.getEncoded());
            }
            else if (type.equals("AlgorithmParameterGenerator"))
                assertNotNull(name, AlgorithmParameterGenerator.getInstance(name, DATECH).generateParameters().getEncoded());
            else
                throw new AssertionError("no use for " + type + "." + name);
            // Every branch above either reaches this increment or throws.
            used++;
        }
        // The number of services exercised must match the size of the provider's service set.
        assertEquals(DATECH.getServices().size(), used);
        // the standard names and every key index are among them
        SecureRandom.getInstance("RsaKey6", DATECH);
        SecureRandom.getInstance("RsaKey94", DATECH);
        // getInstance throws NoSuchAlgorithmException for an unregistered name, so these lookups
        // need no assertion.
        Mac.getInstance("HmacSHA1", DATECH);
    }

    @Test
    public void sha0MatchesItsStandardSample() throws Exception
    {
        assertEquals("0164b8a914cd2a5e74c4f7ff082c4d97f1edf880",
                new String(Hex.encode(MessageDigest.getInstance("SHA0", DATECH).digest("abc".getBytes()))));
    }
}
