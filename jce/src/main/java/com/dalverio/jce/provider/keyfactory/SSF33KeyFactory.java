/*
 * Builds SSF33 keys from the key value of an SSF33KeySpec, wrapped in a RawSecretKey tagged
 * "SSF33". It logs a debug message along the way. Exporting a spec and translating a key both
 * return null.
 */
package com.dalverio.jce.provider.keyfactory;

import com.dalverio.jce.provider.key.RawSecretKey;
import com.dalverio.jce.provider.spec.SSF33KeySpec;
import com.dalverio.jce.provider.util.Util;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;

public final class SSF33KeyFactory extends SecretKeyFactorySpi {

    @Override
    protected SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
        // A null spec is rejected before the debug call and the cast.
        if(keySpec == null)
        	throw new InvalidKeySpecException("Cannot generate SecretKey using given KeySpec.");

	// Passes a fixed message to Util.Debug_Message on every non-null call, before the spec type is
	// checked.
	Util.Debug_Message("DASocketService.DASS_Create() 5555555555555555555555555  => SocketNum: .\r\n");
        // A spec of any other type throws ClassCastException here, after the debug message has
        // already been sent.
        SSF33KeySpec seckeySpec = (SSF33KeySpec) keySpec;
        return new RawSecretKey("SSF33", seckeySpec.getKey());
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
