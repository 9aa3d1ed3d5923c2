package com.sansec.util.encoders;

/**
 * Stand-in for the Base64 encoder of a device vendor's jar, which can't be had here: it hands
 * on to Bouncy Castle's.
 */
public class Base64
{
    public static byte[] encode(byte[] data)
    {
        return org.bouncycastle.util.encoders.Base64.encode(data);
    }
}
