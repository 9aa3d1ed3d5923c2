/*
 * Turns a SecretKeySpec into a RawSecretKey labelled "MainKey", handing over the spec's encoded
 * bytes.
 */
package com.dalverio.jce.provider.keyfactory;

import com.dalverio.jce.provider.key.RawSecretKey;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds "MainKey" keys from a SecretKeySpec.
 */
public class MAINKeyFactory extends SecretKeyFactorySpi {
	protected SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
        // A null spec is the one input rejected with the checked InvalidKeySpecException.
        if(keySpec == null)
        	throw new InvalidKeySpecException("Cannot generate SecretKey using given KeySpec.");

        // Builds "MainKey" keys; a KeySpec other than SecretKeySpec throws ClassCastException.
        SecretKeySpec seckeySpec = (SecretKeySpec) keySpec;
        // The label is fixed, so a spec naming "AES", for example, still yields a "MainKey" key.
        return new RawSecretKey("MainKey", seckeySpec.getEncoded());
    }

	protected KeySpec engineGetKeySpec(SecretKey key, Class keySpec) throws InvalidKeySpecException {
        return null;
    }

	protected SecretKey engineTranslateKey(SecretKey key) throws InvalidKeyException {
        return null;
    }
}
