/*
 * Holds the SM2 curve parameters as big integers and builds the Bouncy Castle curve and base point
 * from them. It also computes the user hash Z, which is hashed ahead of the message in SM2 signing
 * and verification.
 */
package com.alderel.safeengine;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

import com.dalverio.jce.provider.md.SM3Digest;

/**
 * The SM2 curve (GB/T 32918) and the helpers of software SM2 verification.
 */
public class SM2
{
    public static final BigInteger ecc_p = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);
    private static final BigInteger ecc_a = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16);
    private static final BigInteger ecc_b = new BigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", 16);
    public static final BigInteger ecc_n = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);
    private static final BigInteger ecc_gx = new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16);
    private static final BigInteger ecc_gy = new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16);
    public static final ECCurve ecc_curve = new ECCurve.Fp(ecc_p, ecc_a, ecc_b);
    public static final ECPoint ecc_point_g = ecc_curve.createPoint(ecc_gx, ecc_gy, false);

    /**
     * @return len bytes of src from index from
     */
    public byte[] subByte(byte[] src, int from, int len)
    {
        byte[] ret = new byte[len];
        // Throws ArrayIndexOutOfBoundsException when from plus len runs past src.
        System.arraycopy(src, from, ret, 0, len);
        return ret;
    }

    /**
     * Z = SM3(ENTL || ID || a || b || Gx || Gy || xA || yA), each element 32 bytes big-endian.
     */
    public byte[] Sm2GetZ(byte[] userId, ECPoint pubKey)
    {
        SM3Digest sm3 = new SM3Digest();
        // ENTL is the ID length in bits, fed as two big-endian bytes. A 16-byte ID gives 128, fed
        // as 0x00 then 0x80; only the low 16 bits are kept.
        int entl = userId.length * 8;
        sm3.update((byte) (entl >> 8));
        sm3.update((byte) entl);
        sm3.update(userId, 0, userId.length);
        BigInteger[] parts = { ecc_a, ecc_b, ecc_gx, ecc_gy, pubKey.getX().toBigInteger(), pubKey.getY().toBigInteger() };
        for (int i = 0; i < parts.length; i++)
        {
            byte[] b = parts[i].toByteArray();
            byte[] fixed = new byte[32];
            int n = Math.min(b.length, 32);
            // toByteArray can add a sign byte or drop leading zeros, so the last 32 or fewer bytes
            // are right-aligned in a zeroed buffer. A 33-byte value loses its leading zero, and a
            // 31-byte value gains one zero in front.
            System.arraycopy(b, b.length - n, fixed, 32 - n, n);
            sm3.update(fixed, 0, 32);
        }
        byte[] z = new byte[32];
        sm3.doFinal(z, 0);
        return z;
    }
}
