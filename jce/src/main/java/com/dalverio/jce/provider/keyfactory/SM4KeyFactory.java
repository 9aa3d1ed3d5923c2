/*
 * Builds an SM4 key from the key value of an SCB2KeySpec, wrapped in a RawSecretKey tagged "SM4".
 * It reads the same spec type as the SM1 and SM6 factories and differs only in the tag.
 */
package com.dalverio.jce.provider.keyfactory;

import com.dalverio.jce.provider.key.RawSecretKey;
import com.dalverio.jce.provider.spec.SCB2KeySpec;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;

public final class SM4KeyFactory    extends SecretKeyFactorySpi{

    @Override
    protected SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
    	// A null spec is rejected before getKey is called.
    	if(keySpec==null)
    		throw new InvalidKeySpecException("Cannot generate SecretKey using given KeySpec.");
    	// A spec of any other type throws ClassCastException here.
    	SCB2KeySpec seckeySpec=(SCB2KeySpec)keySpec;
    	return new RawSecretKey("SM4", seckeySpec.getKey());
    }

    @Override
    protected KeySpec engineGetKeySpec(SecretKey key, Class keySpec) throws InvalidKeySpecException {
        // Returns null for every key and class.
        return null;
    }

    @Override
    protected SecretKey engineTranslateKey(SecretKey key) throws InvalidKeyException {
        return null;
    }

}
