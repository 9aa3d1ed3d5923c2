package com.alderel.safeengine;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SDBI symmetric encryption in software. The SDBI algorithm itself is not part of this code:
 * this class encrypts with AES-128 (ECB, PKCS#5 padding) of the JDK under the caller's 16-byte
 * key.
 */
public class Sdbi
{
    public byte[] SDBIEncryptData(byte[] data, byte[] key) throws GeneralSecurityException
    {
        return crypt(Cipher.ENCRYPT_MODE, data, key);
    }

    public byte[] SDBIDecryptData(byte[] cipher, byte[] key) throws GeneralSecurityException
    {
        return crypt(Cipher.DECRYPT_MODE, cipher, key);
    }

    private static byte[] crypt(int mode, byte[] data, byte[] key) throws GeneralSecurityException
    {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding", "SunJCE");
        c.init(mode, new SecretKeySpec(key, "AES"));
        return c.doFinal(data);
    }
}
