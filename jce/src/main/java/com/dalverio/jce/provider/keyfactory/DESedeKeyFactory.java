/*
 * Turns a SecretKeySpec into a DESede key by wrapping its encoded bytes in a RawSecretKey tagged
 * "DESede". Only engineGenerateSecret produces a key; exporting a spec and translating a key both
 * return null.
 */
package com.dalverio.jce.provider.keyfactory;

import com.dalverio.jce.provider.key.RawSecretKey;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class DESedeKeyFactory extends SecretKeyFactorySpi {
    private DESedeKeySpec desedeKeySpec = null;

    @Override
    protected SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
        // A null spec is rejected before any cast or getEncoded call.
        if(keySpec == null)
        	throw new InvalidKeySpecException("Cannot generate SecretKey using given KeySpec.");

        // A javax.crypto.spec.DESedeKeySpec does not extend SecretKeySpec, so passing one fails
        // this cast with ClassCastException.
        SecretKeySpec seckeySpec = (SecretKeySpec) keySpec;
        return new RawSecretKey("DESede", seckeySpec.getEncoded());
    }

    @Override
    protected KeySpec engineGetKeySpec(SecretKey key, Class keySpec) throws InvalidKeySpecException {
        return null;
    }

    @Override
    protected SecretKey engineTranslateKey(SecretKey key) throws InvalidKeyException {
        return null;
    }

    

}
