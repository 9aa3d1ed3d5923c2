/*
 * Tests javasafeengine against two device-backed JCE providers: SM2 signatures checked by key
 * index, by key store alias and by certificate, SM2 and SM1 encryption round trips, SM2 and
 * generic envelopes, RSA operations on a device key store, and SealStamp signing. The store helper
 * picks the key store type from the provider name. Some tests loop over VENDORS, while others use
 * only its first entry. Each check pairs an operation with its inverse or with a verification, so
 * genuine data must pass while tampered data, a wrong alias or a mismatched key must fail.
 */
package com.alderel.safeengine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;

import javax.crypto.KeyGenerator;

import org.bouncycastle.util.encoders.Base64;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.alderel.seal.SealStamp;

/** javasafeengine on the FishermanJCE and SwxaJCE device providers (their stand-ins): RSA encryption, envelopes, SM2 signatures, SM2 and SM1 encryption, SM2 envelopes, seal stamping. */
public class VendorEngineTest
{
    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so the seal file written by
     * the seal test never outlives that test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * The signature and encryption tests repeat every assertion for each entry, and store(String)
     * turns each entry into its key store type.
     */
    private static final String[] VENDORS = {"FishermanJCE", "SwxaJCE"};
    private static final byte[] DATA = "vendor device data".getBytes();
    /**
     * JUnit builds a new test object for each test method, so every test gets its own engine.
     */
    private final javasafeengine jse = new javasafeengine();

    /**
     * Only the second VENDORS name selects SWKS1, and any other name falls to FMKS; the key store
     * file argument is empty and the password is fixed.
     */
    private KeyStore store(String vendor)
    {
        return jse.getKeyStore(vendor.equals("SwxaJCE") ? "SWKS1" : "FMKS", vendor, "", "12345678");
    }

    /**
     * Signs with device key 5 and verifies in four ways: by key index, by alias SM2Key5, by that
     * key's certificate as Base64 text, and by the raw certificate bytes.
     */
    @Test
    public void sm2SignaturesVerifyEveryWay() throws Exception
    {
        for (String vendor : VENDORS)
        {
            byte[] sig = jse.signSM2("SM3withSM2", vendor, DATA, 5);
            assertTrue(vendor, jse.verifySignSM2("SM3withSM2", vendor, 5, DATA, sig));
            assertTrue(vendor, jse.verifySignKSSM2("SM3withSM2", vendor, DATA, sig, "", "SM2Key5"));
            // The certificate comes from the alias that should hold key 5, so the certificate
            // checks pass only if index 5 and SM2Key5 name the same key pair.
            byte[] cert = jse.getCertFromStore(store(vendor), "SM2Key5", "").getEncoded();
            assertTrue(vendor, jse.verifySignSM2ByCert("SM3withSM2", vendor, new String(Base64.encode(cert)), DATA, sig));
            assertTrue(vendor, jse.verifySignSM2(DATA, sig, cert));
            // The negative checks change either the data or the alias (SM2Key6), and each must
            // give false rather than throw.
            assertFalse(vendor, jse.verifySignSM2("SM3withSM2", vendor, 5, "tampered".getBytes(), sig));
            assertFalse(vendor, jse.verifySignKSSM2("SM3withSM2", vendor, DATA, sig, "", "SM2Key6"));
            assertFalse(vendor, jse.verifySignSM2ByCert("SM3withSM2", vendor, new String(Base64.encode(cert)), "tampered".getBytes(), sig));
        }
        // This pair uses key 3 and runs once, on the first provider only.
        byte[] sig = jse.signSM2withProvider("FishermanJCE", DATA, 3);
        assertTrue(jse.verifySignSM2withProvider("FishermanJCE", 3, DATA, sig));
    }

    @Test
    public void sm2AndSm1EncryptionRoundTrip() throws Exception
    {
        for (String vendor : VENDORS)
        {
            // Public-key encryption and private-key decryption both use index 4, so the round trip
            // needs the two halves of one device key pair.
            byte[] enc = jse.encryptByPublicKeySM2(DATA, vendor, 4);
            assertArrayEquals(vendor, DATA, jse.decryptByPrivateKeySM2(enc, 4, vendor, "SM2"));
        }
        // The SM1 key is generated by the first provider itself; the decrypt call below names no
        // provider and relies on the key and transformation alone.
        Key key = KeyGenerator.getInstance("SM1", "FishermanJCE").generateKey();
        byte[] enc = jse.symetryEncryptBySM2(DATA, "SM1", "SM1/ECB/PKCS5PADDING", "FishermanJCE", key);
        assertArrayEquals(DATA, jse.symetryDecryptBySM2(key, "SM1/ECB/PKCS5PADDING", enc));
    }

    @Test
    public void sm2EnvelopesOpen() throws Exception
    {
        byte[] plain = new byte[200];
        // The fixed seed 9 makes every run seal the same 200 bytes, so a failure can be repeated
        // exactly.
        new java.util.Random(9).nextBytes(plain);
        KeyStore ks = store("FishermanJCE");
        Key key = KeyGenerator.getInstance("SM1", "FishermanJCE").generateKey();
        // The paired calls show mode 1 seals and mode 2 opens; both directions get the same key
        // index 2 and the same SM1 key.
        byte[] env = jse.envelopeSM2_P7(1, plain, ks, "FishermanJCE", "FishermanJCE", "", 2, key);
        assertArrayEquals(plain, jse.envelopeSM2_P7(2, env, ks, "FishermanJCE", "FishermanJCE", "", 2, key));
        Certificate cert = ks.getCertificate("SM2Key2");
        PrivateKey pri = (PrivateKey) ks.getKey("SM2Key2", null);
        // The same envelope again, now with the private key and certificate of alias SM2Key2
        // passed as objects instead of the store.
        env = jse.envelopeSM2_P7(1, plain, pri, cert, "FishermanJCE", "FishermanJCE", "", 2, key);
        assertArrayEquals(plain, jse.envelopeSM2_P7(2, env, pri, cert, "FishermanJCE", "FishermanJCE", "", 2, key));
        // The generic envelope with alias SM2Key7 and SM1, first looked up through the store and
        // then given as certificate and key objects.
        env = jse.envelope(1, plain, ks, "SM2Key7", "", "SM1", "FishermanJCE", "FishermanJCE");
        assertArrayEquals(plain, jse.envelope(2, env, ks, "SM2Key7", "", "SM1", "FishermanJCE", "FishermanJCE"));
        env = jse.envelope(1, plain, ks.getCertificate("SM2Key7"), (PrivateKey) ks.getKey("SM2Key7", null), "SM1", "FishermanJCE", "FishermanJCE");
        assertArrayEquals(plain, jse.envelope(2, env, ks.getCertificate("SM2Key7"), (PrivateKey) ks.getKey("SM2Key7", null), "SM1", "FishermanJCE", "FishermanJCE"));
    }

    @Test
    public void rsaOnTheDeviceKeyStore() throws Exception
    {
        KeyStore ks = store("FishermanJCE");
        Certificate cert = ks.getCertificate("RSAKey1");
        // Here getKey is passed a null password, while the alias-based calls below pass the store
        // password.
        PrivateKey pri = (PrivateKey) ks.getKey("RSAKey1", null);
        // A raw public-key encryption must be undone by the matching private key from the same
        // alias.
        assertArrayEquals(DATA, jse.externalPrivateKeyDec(pri, jse.externalPublicKeyEnc(cert.getPublicKey(), DATA)));
        byte[] env = jse.envelope(1, DATA, ks, "RSAKey1", "12345678", "RSA", "FishermanJCE", "FishermanJCE");
        assertArrayEquals(DATA, jse.envelope(2, env, ks, "RSAKey1", "12345678", "RSA", "FishermanJCE", "FishermanJCE"));
        // Signs through the store alias and verifies with the certificate, both on the first
        // provider.
        byte[] sig = jse.sign(DATA, ks, "RSAKey1", "12345678", "SHA1withRSA", "FishermanJCE");
        assertTrue(jse.verifySign(DATA, sig, "SHA1withRSA", cert, "FishermanJCE"));
    }

    @Test
    public void sealStampSignsOnItsDefaultProvider() throws Exception
    {
        KeyStore ks = store("FishermanJCE");
        File f = dir.newFile("seal.txt");
        // Try-with-resources closes and flushes the writer before sealsign reads the file.
        try (PrintWriter w = new PrintWriter(f))
        {
            // The seal file has three lines: a Base64 block of 968 zero bytes, the split marker,
            // then the Base64 picture text.
            w.println(new String(Base64.encode(new byte[968])));
            w.println("-----------------------------------SPLIT LINE-----------------------------------");
            w.println(new String(Base64.encode("PIC".getBytes())));
        }
        SealStamp stamp = new SealStamp();
        stamp.sealsign(f.getPath(), ks, "RSAKey1", "12345678", DATA, 1, 2);
        // The check uses the JDK's own SunRsaSign provider, so the stamp must hold a standard
        // SHA1withRSA signature over DATA, Base64 encoded, that any verifier accepts.
        Signature v = Signature.getInstance("SHA1withRSA", "SunRsaSign");
        v.initVerify(ks.getCertificate("RSAKey1"));
        v.update(DATA);
        assertTrue(v.verify(Base64.decode(stamp.getSignature())));
    }
}
