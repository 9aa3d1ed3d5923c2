/*
 * Runs DatechCrypto's device random source and symmetric ciphers through the standard JCA entry
 * points: Cipher, SecretKeyFactory, KeyGenerator and SecureRandom. StandInHsm is started once
 * before any test. Every test shares one provider instance and one fixed 3000-byte input. Most
 * tests use roundTrip, which encrypts and decrypts on two separate Cipher objects. The CBC tests
 * instead open the ciphertext with openCbc, which rebuilds standard CBC from the same algorithm's
 * ECB mode, so the chaining is checked independently of the cipher under test.
 */
package com.dalverio.jce.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dalverio.jce.provider.spec.HsmSymKeySpec;
import com.dalverio.jce.provider.spec.SCB2KeySpec;
import com.dalverio.jce.provider.spec.SSF33KeySpec;

/** The device's random and symmetric ciphers through the JCA, against the HSM stand-in. */
public class DeviceCiphersTest
{
    /**
     * One provider object serves all tests; Cipher.getInstance with a Provider argument uses it
     * without registering it in the JVM.
     */
    private static final Provider DATECH = new DatechCrypto();
    /**
     * Filled in hsm() from a Random seeded with 7, so the input is the same on every run. 3000
     * leaves 8 bytes over a 16-byte block but none over an 8-byte block, so both padding cases
     * occur in the CBC test.
     */
    private static final byte[] DATA = new byte[3000];
    /**
     * KEY and IV are 16 ASCII bytes each. KEY serves as key material; IV serves as an initial
     * vector and, in the CBC test, also as a second key.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes();
    private static final byte[] IV = "fedcba9876543210".getBytes();

    @BeforeClass
    public static void hsm() throws Exception
    {
        // Started once per class, before any test asks the provider for device work.
        StandInHsm.start();
        new java.util.Random(7).nextBytes(DATA);
    }

    private static void roundTrip(String transformation, SecretKey key, byte[] iv) throws Exception
    {
        Cipher c = Cipher.getInstance(transformation, DATECH);
        if (iv == null)
            c.init(Cipher.ENCRYPT_MODE, key);
        else
            c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] enc = c.doFinal(DATA);
        // Only the first 3000 bytes are compared, because the padded ciphertext is longer. This
        // shows only that the data was changed.
        assertFalse(transformation, java.util.Arrays.equals(DATA, java.util.Arrays.copyOf(enc, DATA.length)));
        // Decrypts on a fresh Cipher, so no state left in the encrypting object can make the round
        // trip pass.
        Cipher d = Cipher.getInstance(transformation, DATECH);
        if (iv == null)
            d.init(Cipher.DECRYPT_MODE, key);
        else
            d.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        assertArrayEquals(transformation, DATA, d.doFinal(enc));
    }

    /**
     * Opens enc as standard CBC (each block decrypted on the cipher's own ECB, then XORed with
     * the block before it, the first with the IV) and returns the padded plaintext.
     */
    private static byte[] openCbc(Cipher ecb, SecretKey key, byte[] iv, byte[] enc) throws Exception
    {
        ecb.init(Cipher.ENCRYPT_MODE, key);
        // Encrypting empty input with PKCS5 padding yields exactly one block: a whole block of
        // padding, enciphered.
        byte[] padBlock = ecb.doFinal(new byte[0]);
        ecb.init(Cipher.DECRYPT_MODE, key);
        // Appending that block gives ECB a validly padded tail, so its doFinal deciphers every
        // block of enc and strips only the appended one. With 16-byte blocks and 3008 bytes of
        // enc, raw grows to 3024 bytes and decrypts back to 3008.
        byte[] raw = java.util.Arrays.copyOf(enc, enc.length + padBlock.length);
        System.arraycopy(padBlock, 0, raw, enc.length, padBlock.length);
        raw = ecb.doFinal(raw);
        // Undoes the CBC chaining: block k is XORed with ciphertext block k-1, and the first block
        // with the IV. This works only if iv.length equals the block size.
        for (int i = 0; i < raw.length; i++)
            raw[i] ^= i < iv.length ? iv[i] : enc[i - iv.length];
        return raw;
    }

    /**
     * Each cipher keeps its own mode, chains CBC through every device call and update, buffers
     * partial blocks, sizes its output with them, starts again from its IV after doFinal, makes a
     * new IV at each init without one, and refuses a wrong key's padding.
     */
    @Test
    public void cbcStreamsAndRestartsLikeTheStandard() throws Exception
    {
        // The SM4, SCB2 and SM6 keys all come from the SM1 factory, so those ciphers must accept
        // its keys. The third column is a different key, used for the wrong-key padding check.
        SecretKeyFactory sm1 = SecretKeyFactory.getInstance("SM1", DATECH);
        Object[][] ciphers = {
            {"DES", new SecretKeySpec("8bytekey".getBytes(), "DES"), new SecretKeySpec("otherkey".getBytes(), "DES")},
            {"SM4", sm1.generateSecret(new SCB2KeySpec(KEY)), sm1.generateSecret(new SCB2KeySpec(IV))},
            {"SCB2", sm1.generateSecret(new SCB2KeySpec(KEY)), sm1.generateSecret(new SCB2KeySpec(IV))},
            {"SM6", sm1.generateSecret(new SCB2KeySpec(KEY)), sm1.generateSecret(new SCB2KeySpec(IV))},
            {"SSF33", new SSF33KeySpec(KEY), new SSF33KeySpec(IV)}};
        for (Object[] row : ciphers)
        {
            String name = (String) row[0];
            // The SSF33 rows hold specs instead of keys; the factory of that name turns them into
            // keys.
            SecretKey key = row[1] instanceof SecretKey ? (SecretKey) row[1]
                    : SecretKeyFactory.getInstance(name, DATECH).generateSecret((SSF33KeySpec) row[1]);
            SecretKey other = row[2] instanceof SecretKey ? (SecretKey) row[2]
                    : SecretKeyFactory.getInstance(name, DATECH).generateSecret((SSF33KeySpec) row[2]);
            Cipher c = Cipher.getInstance(name + "/CBC/PKCS5Padding", DATECH);
            Cipher ecb = Cipher.getInstance(name + "/ECB/PKCS5Padding", DATECH);
            // No IV is given, so the cipher must make one, which is read back for the later
            // checks.
            c.init(Cipher.ENCRYPT_MODE, key);
            byte[] iv = c.getIV();
            java.io.ByteArrayOutputStream enc = new java.io.ByteArrayOutputStream();
            // 1001 bytes is not a whole number of blocks. With 16-byte blocks, update returns 992
            // bytes and keeps 9; with 8-byte blocks, it returns 1000 and keeps 1.
            enc.write(c.update(DATA, 0, 1001));
            // getOutputSize must count the buffered bytes. With 16-byte blocks, 1999 + 9 = 2008,
            // which pads to 2016; together with the 992 bytes already written, that makes the 3008
            // bytes of the padded message.
            byte[] tail = new byte[c.getOutputSize(DATA.length - 1001)];
            enc.write(tail, 0, c.doFinal(DATA, 1001, DATA.length - 1001, tail, 0));
            // The two pieces joined together must open as standard CBC under the cipher's own IV.
            byte[] plain = openCbc(ecb, key, iv, enc.toByteArray());
            assertArrayEquals(name, DATA, java.util.Arrays.copyOf(plain, DATA.length));
            // A full pad block is added when the data fills its blocks exactly. 3000 % 16 = 8
            // gives 8 pad bytes, and 3000 % 8 = 0 gives a whole 8-byte block.
            assertEquals(name, iv.length - DATA.length % iv.length, plain.length - DATA.length);
            // A second doFinal without a new init must start again from the same IV and produce
            // the same bytes as the streamed run.
            assertArrayEquals(name, enc.toByteArray(), c.doFinal(DATA));
            assertArrayEquals(name, iv, c.getIV());
            // Re-initialising without an IV must draw a new IV.
            c.init(Cipher.ENCRYPT_MODE, key);
            assertFalse(name, java.util.Arrays.equals(iv, c.getIV()));

            Cipher d = Cipher.getInstance(name + "/CBC/PKCS5Padding", DATECH);
            d.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            java.io.ByteArrayOutputStream dec = new java.io.ByteArrayOutputStream();
            // Cipher.update returns null when no whole block of output is ready, so null is
            // treated as empty.
            byte[] part = d.update(enc.toByteArray());
            dec.write(part == null ? new byte[0] : part);
            dec.write(d.doFinal());
            assertArrayEquals(name, DATA, dec.toByteArray());

            ecb.init(Cipher.ENCRYPT_MODE, key);
            byte[] sealed = ecb.doFinal(DATA);
            // Decrypting with the other key must fail on the padding rather than return wrong
            // bytes.
            ecb.init(Cipher.DECRYPT_MODE, other);
            try
            {
                ecb.doFinal(sealed);
                org.junit.Assert.fail(name);
            }
            catch (javax.crypto.BadPaddingException e)
            {
                // refused
            }
        }
    }

    /** The SCB2 CBC ciphers that DatechCrypto does not register use the IV given and chain from it. */
    @Test
    public void unregisteredScb2CbcCiphersChainFromTheirIv() throws Exception
    {
        // A local provider offers two CBC cipher classes under their own names. One is registered
        // by class name. The other is registered through a Service whose newInstance builds it
        // with a mode and padding.
        Provider modes = new Provider("Modes", "1", "SCB2 CBC ciphers")
        {
            {
                put("Cipher.SCB2CBCMode", com.dalverio.jce.provider.cipher.SCB2CBCMode.class.getName());
                putService(new Service(this, "Cipher", "SCB2AllMode", "", null, null)
                {
                    public Object newInstance(Object param)
                    {
                        return new com.dalverio.jce.provider.cipher.SCB2AllMode("CBC", "PKCS5Padding");
                    }
                });
            }
        };
        SecretKey key = SecretKeyFactory.getInstance("SCB2", DATECH).generateSecret(new SCB2KeySpec(KEY));
        // Each cipher is given IV explicitly, and its output must open as standard CBC from that
        // IV using DatechCrypto's SCB2 ECB.
        for (String name : new String[] {"SCB2CBCMode", "SCB2AllMode"})
        {
            Cipher c = Cipher.getInstance(name, modes);
            c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV));
            byte[] plain = openCbc(Cipher.getInstance("SCB2/ECB/PKCS5Padding", DATECH), key, IV, c.doFinal(DATA));
            assertArrayEquals(name, DATA, java.util.Arrays.copyOf(plain, DATA.length));
        }
    }

    @Test
    public void devRandomComesFromTheDevice() throws Exception
    {
        byte[] a = new byte[40], b = new byte[40];
        // Checks only that two successive 40-byte draws differ, which catches a source that
        // repeats its output.
        SecureRandom r = SecureRandom.getInstance("DevRandom", DATECH);
        r.nextBytes(a);
        r.nextBytes(b);
        assertFalse(java.util.Arrays.equals(a, b));
    }

    @Test
    public void sm1AndScb2WithKeyBytesAndDeviceKeys() throws Exception
    {
        SecretKey key = SecretKeyFactory.getInstance("SM1", DATECH).generateSecret(new SCB2KeySpec(KEY));
        // A key from the HSMSYM factory built from the number 3 instead of key bytes. Both this
        // key and the byte key must work in ECB and in CBC for each algorithm.
        SecretKey device = SecretKeyFactory.getInstance("HSMSYM", DATECH).generateSecret(new HsmSymKeySpec(3));
        for (String name : new String[] {"SM1", "SCB2"})
        {
            roundTrip(name + "/ECB/PKCS5Padding", key, null);
            roundTrip(name + "/CBC/PKCS5Padding", key, IV);
            roundTrip(name + "/ECB/PKCS5Padding", device, null);
            roundTrip(name + "/CBC/PKCS5Padding", device, IV);
        }
    }

    @Test
    public void sm4MatchesTheStandardAndRoundTrips() throws Exception
    {
        SecretKey key = SecretKeyFactory.getInstance("SM4", DATECH).generateSecret(new SCB2KeySpec(
                org.bouncycastle.util.encoders.Hex.decode("0123456789abcdeffedcba9876543210")));
        Cipher c = Cipher.getInstance("SM4/ECB/PKCS5Padding", DATECH);
        c.init(Cipher.ENCRYPT_MODE, key);
        byte[] enc = c.doFinal(org.bouncycastle.util.encoders.Hex.decode("0123456789abcdeffedcba9876543210"));
        // Only the first 16 bytes are compared. A 16-byte input also gets a second block of
        // padding, whose ciphertext is not checked.
        assertEquals("681edf34d206965e86b3e94f536e4246", new String(org.bouncycastle.util.encoders.Hex.encode(enc, 0, 16)));
        roundTrip("SM4/ECB/PKCS5Padding", key, null);
        roundTrip("SM4/CBC/PKCS5Padding", key, IV);
    }

    @Test
    public void sm6RoundTrips() throws Exception
    {
        SecretKey key = SecretKeyFactory.getInstance("SM6", DATECH).generateSecret(new SCB2KeySpec(KEY));
        roundTrip("SM6/ECB/PKCS5Padding", key, null);
        roundTrip("SM6/CBC/PKCS5Padding", key, IV);
    }

    @Test
    public void ssf33AndSsf33AllModeRoundTrip() throws Exception
    {
        SecretKey key = SecretKeyFactory.getInstance("SSF33", DATECH).generateSecret(new SSF33KeySpec(KEY));
        roundTrip("SSF33/ECB/PKCS5Padding", key, null);
        roundTrip("SSF33/CBC/PKCS5Padding", key, IV);
        // SSF33AllMode is initialised with no IV.
        roundTrip("SSF33AllMode", key, null);
    }

    @Test
    public void desRoundTrips() throws Exception
    {
        SecretKey key = new SecretKeySpec("8bytekey".getBytes(), "DES");
        roundTrip("DES/ECB/PKCS5Padding", key, null);
        // DES takes an 8-byte IV, half the length of IV.
        roundTrip("DES/CBC/PKCS5Padding", key, "12345678".getBytes());
    }

    @Test
    public void mainKeyRoundTrips() throws Exception
    {
        // The key comes from the provider's MainKey generator, so no key bytes appear in the test.
        roundTrip("MainKey", javax.crypto.KeyGenerator.getInstance("MainKey", DATECH).generateKey(), null);
    }
}
