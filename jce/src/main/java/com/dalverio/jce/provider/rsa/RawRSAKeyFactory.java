/*
 * Converts RSA key specs and keys into RawRSAPublicKey and RawRSAPrivateCrtKey values, and turns
 * keys back into specs. Encoded specs and private CRT specs are parsed first by the JDK's
 * SunRsaSign key factory, which is looked up again on each call. The two raw helpers then copy the
 * parsed key's numbers into the raw classes. A public modulus-and-exponent spec is wrapped
 * directly. Going back to a spec reads the numbers or the encoding off any RSAPublicKey or
 * RSAPrivateCrtKey passed in, so keys of other implementations are handled as well.
 */
package com.dalverio.jce.provider.rsa;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * Turns RSA key specs into RawRSAPublicKey and RawRSAPrivateCrtKey and back; encoded specs are
 * read with the JDK's RSA key factory.
 */
public class RawRSAKeyFactory extends KeyFactorySpi {

	/**
	 * Adds nothing to RawRSAKeyFactory; it offers the same behaviour under a second, nested class
	 * name.
	 */
	public static final class RSA extends RawRSAKeyFactory {
	}

	/**
	 * Any failure to get the JDK factory becomes an InvalidKeySpecException that keeps only the
	 * original message, so callers see one checked exception type.
	 */
	private static KeyFactory jdk() throws InvalidKeySpecException {
		try {
			return KeyFactory.getInstance("RSA", "SunRsaSign");
		} catch (Exception e) {
			throw new InvalidKeySpecException(e.getMessage());
		}
	}

	/**
	 * An X.509 spec is decoded by the JDK, and its numbers are copied into a RawRSAPublicKey, so
	 * the JDK's own key object is not returned. A modulus-and-exponent spec is wrapped without
	 * checking the numbers. Any other spec type, and null, falls through to the
	 * InvalidKeySpecException.
	 */
	protected PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
		if (keySpec instanceof X509EncodedKeySpec) {
			return raw((RSAPublicKey) jdk().generatePublic(keySpec));
		}
		if (keySpec instanceof RSAPublicKeySpec) {
			RSAPublicKeySpec s = (RSAPublicKeySpec) keySpec;
			return new RawRSAPublicKey(s.getModulus(), s.getPublicExponent());
		}
		throw new InvalidKeySpecException("Unsupported key spec " + keySpec);
	}

	/**
	 * Both accepted spec types are parsed by the JDK before their eight CRT numbers are copied
	 * into a RawRSAPrivateCrtKey. The JDK result is cast to RSAPrivateCrtKey, so the spec must
	 * describe a key in CRT form. A plain RSAPrivateKeySpec is not among the accepted types and is
	 * refused.
	 */
	protected PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
		if (keySpec instanceof PKCS8EncodedKeySpec) {
			return raw((RSAPrivateCrtKey) jdk().generatePrivate(keySpec));
		}
		if (keySpec instanceof RSAPrivateCrtKeySpec) {
			return raw((RSAPrivateCrtKey) jdk().generatePrivate(keySpec));
		}
		throw new InvalidKeySpecException("Unsupported key spec " + keySpec);
	}

	/**
	 * isAssignableFrom asks whether the requested class is the listed spec class or one of its
	 * supertypes. The checks run in order and the first match wins. For example, asking for
	 * KeySpec.class with a public key returns an X509EncodedKeySpec built from getEncoded(), never
	 * an RSAPublicKeySpec. Asking for RSAPublicKeySpec.class with a private CRT key matches
	 * nothing and throws.
	 */
	protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec) throws InvalidKeySpecException {
		if (keySpec.isAssignableFrom(X509EncodedKeySpec.class) && key instanceof RSAPublicKey) {
			return keySpec.cast(new X509EncodedKeySpec(key.getEncoded()));
		}
		if (keySpec.isAssignableFrom(PKCS8EncodedKeySpec.class) && key instanceof RSAPrivateCrtKey) {
			return keySpec.cast(new PKCS8EncodedKeySpec(key.getEncoded()));
		}
		if (keySpec.isAssignableFrom(RSAPublicKeySpec.class) && key instanceof RSAPublicKey) {
			RSAPublicKey k = (RSAPublicKey) key;
			return keySpec.cast(new RSAPublicKeySpec(k.getModulus(), k.getPublicExponent()));
		}
		if (keySpec.isAssignableFrom(RSAPrivateCrtKeySpec.class) && key instanceof RSAPrivateCrtKey) {
			RSAPrivateCrtKey k = (RSAPrivateCrtKey) key;
			// All eight numbers are copied, so a later generatePrivate on this spec sees the same
			// modulus, exponents, primes and coefficient.
			return keySpec.cast(new RSAPrivateCrtKeySpec(k.getModulus(), k.getPublicExponent(), k.getPrivateExponent(),
					k.getPrimeP(), k.getPrimeQ(), k.getPrimeExponentP(), k.getPrimeExponentQ(), k.getCrtCoefficient()));
		}
		throw new InvalidKeySpecException("Unsupported key spec " + keySpec);
	}

	/**
	 * Public keys are checked first. A private key not in CRT form, or any non-RSA key, gets the
	 * InvalidKeyException.
	 */
	protected Key engineTranslateKey(Key key) throws InvalidKeyException {
		if (key instanceof RSAPublicKey) {
			return raw((RSAPublicKey) key);
		}
		if (key instanceof RSAPrivateCrtKey) {
			return raw((RSAPrivateCrtKey) key);
		}
		throw new InvalidKeyException("RSA key expected");
	}

	/**
	 * Only the modulus and the public exponent are carried over from the source key.
	 */
	private static RawRSAPublicKey raw(RSAPublicKey k) {
		return new RawRSAPublicKey(k.getModulus(), k.getPublicExponent());
	}

	private static RawRSAPrivateCrtKey raw(RSAPrivateCrtKey k) {
		return new RawRSAPrivateCrtKey(k.getModulus(), k.getPublicExponent(), k.getPrivateExponent(), k.getPrimeP(),
				k.getPrimeQ(), k.getPrimeExponentP(), k.getPrimeExponentQ(), k.getCrtCoefficient());
	}
}
