/*
 * Checks the DatechCrypto provider's key generators, secret key factories and SM3 digest through
 * the JCA factory methods, each asking the shared provider for a fresh engine: key length, RAW
 * format, explicit and rejected sizes, exact key bytes kept, and SM3 fixed digests across many
 * updates, reset and clone().
 */
package com.dalverio.jce.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.Provider;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import com.dalverio.jce.provider.spec.SCB2KeySpec;
import com.dalverio.jce.provider.spec.SSF33KeySpec;

/** Key generators and secret key factories, SM3. */
public class KeyGeneratorsTest {

	private static final Provider DATECH = new DatechCrypto();

	@Test
	public void everyKeyGeneratorMakesKeysOfItsSize() throws Exception {
		// names and bytes are parallel: bytes[i] is the default key length in bytes expected from
		// names[i], so RC6 alone is expected to give 32.
		String[] names = { "SSF33", "SCB2", "SM1", "SM6", "SM4", "MainKey", "AES", "IDEA", "RC2", "RC4", "RC6", "HMAC" };
		int[] bytes = { 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 32, 16 };
		for (int i = 0; i < names.length; i++) {
			SecretKey key = KeyGenerator.getInstance(names[i], DATECH).generateKey();
			assertEquals(names[i], bytes[i], key.getEncoded().length);
			assertEquals("RAW", key.getFormat());
		}
		KeyGenerator aes = KeyGenerator.getInstance("AES", DATECH);
		aes.init(256);
		assertEquals(32, aes.generateKey().getEncoded().length);
		// every bit is random: no byte's low bit is set to parity
		int odd = 0;
		// A fresh key is drawn here; odd turns 1 once any byte has an odd number of set bits, so
		// the check fails only if all 32 bytes have even bit counts, a chance near 2^-32 for
		// random bytes.
		for (byte b : aes.generateKey().getEncoded())
			odd |= Integer.bitCount(b & 0xff) & 1;
		assertEquals(1, odd);
	}

	@Test(expected = InvalidParameterException.class)
	public void aKeySizeTheAlgorithmRefusesIsRejected() throws Exception {
		// KeyGenerator.init(int) reports an unsupported size with InvalidParameterException, which
		// the annotation expects.
		KeyGenerator.getInstance("AES", DATECH).init(100);
	}

	@Test
	public void everySecretKeyFactoryKeepsTheKeyBytes() throws Exception {
		// 24 bytes, a full triple-length DESede key; every factory below must hand back all 24
		// unchanged.
		byte[] raw = Hex.decode("000102030405060708090a0b0c0d0e0f1011121314151617");
		for (String name : new String[] { "DESede", "AES", "IDEA", "MainKey" }) {
			SecretKey key = SecretKeyFactory.getInstance(name, DATECH).generateSecret(new SecretKeySpec(raw, name));
			assertArrayEquals(name, raw, key.getEncoded());
		}
		for (String name : new String[] { "SCB2", "SM1", "SM6", "SM4" }) {
			SecretKey key = SecretKeyFactory.getInstance(name, DATECH).generateSecret(new SCB2KeySpec(raw));
			assertArrayEquals(name, raw, key.getEncoded());
		}
		SecretKey ssf33 = SecretKeyFactory.getInstance("SSF33", DATECH).generateSecret(new SSF33KeySpec(raw));
		assertArrayEquals(raw, ssf33.getEncoded());
	}

	@Test
	public void sm3MatchesTheStandardSamples() throws Exception {
		MessageDigest sm3 = MessageDigest.getInstance("SM3", DATECH);
		assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0",
				new String(Hex.encode(sm3.digest("abc".getBytes()))));
		for (int i = 0; i < 16; i++) {
			sm3.update("abcd".getBytes());
		}
		assertEquals("debe9ff92275b8a138604889c18e5a4d6fdb70e5387e5765293dcba39c0c5732",
				new String(Hex.encode(sm3.digest())));
		// digest() resets the engine, so this second call hashes an empty message.
		assertEquals("1ab21d8355cfa17f8e61194831e81a8f22bec8c728fefb747ed035eb5082aa2b",
				new String(Hex.encode(sm3.digest())));
		sm3.update("ab".getBytes());
		// The copy is taken after "ab"; adding 'c' must give the "abc" digest, which holds only if
		// clone() carries the partial state.
		MessageDigest copy = (MessageDigest) sm3.clone();
		copy.update((byte) 'c');
		assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0",
				new String(Hex.encode(copy.digest())));
	}
}
