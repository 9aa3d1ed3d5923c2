/*
 * Builds HSMSYM keys that hold a key number instead of key bytes. The key number comes from an
 * HsmSymKeySpec and is wrapped in a RawSecretKey. The spec type is checked before it is read.
 * Exporting a spec and translating a key both return null.
 */
package com.dalverio.jce.provider.keyfactory;

import com.dalverio.jce.provider.key.RawSecretKey;
import com.dalverio.jce.provider.spec.HsmSymKeySpec;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;

public final class HsmSymKeyFactory extends SecretKeyFactorySpi {

    @Override
    protected SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
        if(keySpec == null)
        	throw new InvalidKeySpecException("Cannot generate SecretKey using given KeySpec.");

        // The instanceof test means any other KeySpec type gets InvalidKeySpecException rather
        // than a ClassCastException.
        if (keySpec instanceof HsmSymKeySpec) {
            HsmSymKeySpec seckeySpec = (HsmSymKeySpec) keySpec;
            // The RawSecretKey carries getKeyNum() in place of encoded key material.
            return new RawSecretKey("HSMSYM", seckeySpec.getKeyNum());
        } else {
            throw new InvalidKeySpecException("SecretKey must be HsmSymKeySpec.");
        }
    }

    @Override
    protected KeySpec engineGetKeySpec(SecretKey key, Class keySpec) throws InvalidKeySpecException {
        // Returns null for every key and spec class.
        return null;
    }

    @Override
    protected SecretKey engineTranslateKey(SecretKey key) throws InvalidKeyException {
        return null;
    }   
}
