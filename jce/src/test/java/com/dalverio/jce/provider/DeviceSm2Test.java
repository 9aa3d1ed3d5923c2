/*
 * Checks SM2 key pairs, signatures under several digest names, SM2 encryption with output offsets,
 * and key wrapping. Every key comes from key(n), which asks for a provider SecureRandom named
 * EccKey followed by the number, so the same number must give the same public point. Signatures
 * are made twice on one Signature object and checked by a separate verifier, including against a
 * second key. StandInHsm is started once before the tests.
 */
package com.dalverio.jce.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dalverio.jce.provider.key.RawSecretKey;

/** SM2 key pairs by index and signatures, SM2 encryption and key wrap, on the HSM stand-in. */
public class DeviceSm2Test
{
    private static final Provider DATECH = new DatechCrypto();
    private static final byte[] MSG = "message to be signed".getBytes();

    @BeforeClass
    public static void hsm() throws Exception
    {
        StandInHsm.start();
    }

    /**
     * The number in the SecureRandom name selects the key; every call passes the same value as key
     * size.
     */
    private static KeyPair key(int n) throws Exception
    {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("SM2", DATECH);
        kpg.initialize(7, SecureRandom.getInstance("EccKey" + n, DATECH));
        return kpg.generateKeyPair();
    }

    @Test
    public void keyNumberSelectsTheSameDeviceKey() throws Exception
    {
        ECPublicKey a = (ECPublicKey) key(27).getPublic(), b = (ECPublicKey) key(27).getPublic();
        assertEquals(a.getW(), b.getW());
        assertFalse(a.getW().equals(((ECPublicKey) key(28).getPublic()).getW()));
    }

    @Test
    public void signaturesVerifyAndWrongOnesAreRefused() throws Exception
    {
        KeyPair kp = key(3);
        byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(MSG);
        for (String alg : new String[] {"SM3WithSM2", "SM3/SM2", "SHA-256WithSM2", "SHA-256/SM2", "NoneWithSM2"})
        {
            // The NoneWith variant receives the SHA-256 digest of MSG as its data, while the other
            // names are fed MSG itself.
            byte[] data = alg.startsWith("None") ? digest : MSG;
            Signature s = Signature.getInstance(alg, DATECH);
            s.initSign(kp.getPrivate());
            s.update(data);
            byte[] sig = s.sign();
            // sign() resets the object, so the second signature covers only the data fed again,
            // and both signatures must verify.
            s.update(data);
            byte[] second = s.sign();
            Signature v = Signature.getInstance(alg, DATECH);
            v.initVerify(kp.getPublic());
            v.update(data);
            assertTrue(alg, v.verify(sig));
            v.update(data);
            assertTrue(alg + " second signature", v.verify(second));
            v.update("another message".getBytes());
            assertFalse(alg, v.verify(sig));
            // A key pair from number 4 must reject signatures made with key 3.
            v.initVerify(key(4).getPublic());
            v.update(data);
            assertFalse(alg + " other key", v.verify(sig));
        }
    }

    @Test
    public void encryptionAndKeyWrapRoundTrip() throws Exception
    {
        KeyPair kp = key(5);
        byte[] plain = new byte[136];
        new java.util.Random(3).nextBytes(plain);
        Cipher c = Cipher.getInstance("SM2", DATECH);
        c.init(Cipher.ENCRYPT_MODE, kp.getPublic());
        byte[] enc = c.doFinal(plain);
        c.init(Cipher.DECRYPT_MODE, kp.getPrivate());
        assertArrayEquals(plain, c.doFinal(enc));
        assertEquals(0, c.getBlockSize());

        // output at an offset, both ways, and a plaintext too long for one block
        c.init(Cipher.ENCRYPT_MODE, kp.getPublic());
        // getOutputSize leaves room for the whole result after 5 leading bytes, and doFinal
        // returns the actual count n.
        byte[] out = new byte[5 + c.getOutputSize(plain.length)];
        int n = c.doFinal(plain, 0, plain.length, out, 5);
        c.init(Cipher.DECRYPT_MODE, kp.getPrivate());
        byte[] opened = new byte[7 + c.getOutputSize(n)];
        // Decryption writes after 7 leading bytes and must return exactly the 136 plaintext bytes.
        assertEquals(plain.length, c.doFinal(out, 5, n, opened, 7));
        assertArrayEquals(plain, java.util.Arrays.copyOfRange(opened, 7, 7 + plain.length));
        c.init(Cipher.ENCRYPT_MODE, kp.getPublic());
        try
        {
            // 136 bytes were accepted above and 137 bytes must be refused, so 136 is the largest
            // input this test shows working.
            c.doFinal(new byte[137]);
            org.junit.Assert.fail();
        }
        catch (javax.crypto.IllegalBlockSizeException e)
        {
            // refused
        }

        // A 16-byte SM4 key is wrapped with the public key and must come back from unwrap with
        // identical encoded bytes.
        SecretKey secret = new RawSecretKey("SM4", "0123456789abcdef".getBytes());
        c.init(Cipher.WRAP_MODE, kp.getPublic());
        byte[] wrapped = c.wrap(secret);
        c.init(Cipher.UNWRAP_MODE, kp.getPrivate());
        Key back = c.unwrap(wrapped, "SM4", Cipher.SECRET_KEY);
        assertArrayEquals(secret.getEncoded(), back.getEncoded());
    }
}
