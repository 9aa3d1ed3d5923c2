/*
 * Converts RSA keys between JDK key objects and two byte layouts. The first is a compact blob: a
 * 4-byte header holding the bit size, written by Util.intToBytes, then three fields the length of
 * the modulus, then five fields of half that length. The second is a fixed-size struct whose
 * fields are 256 or 128 bytes long, with 1024-bit values right-aligned inside them. getPubkeyBytes
 * and getPrikeyBytes write blobs, and getkpfrombyte slices a blob back into components. The Struct
 * methods move blobs to and from struct form, choosing the case from header byte 1, which is 4 for
 * 1024-bit keys and 8 for 2048-bit keys.
 */
package com.dalverio.jce.provider.util;

import com.dalverio.jce.provider.rsa.RawRSAPrivateCrtKey;
import com.dalverio.jce.provider.rsa.RawRSAPublicKey;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;

public final class DaGenRsaKey {

    private DaGenRsaKey() {
    }


    /**
     * 由返回的密钥字节数据组产生与JDK兼容的密钥对
     *
     * @param keysize 密钥位数
     * @param keypairBytes 返回的密钥字节数据组
     * @return 返回的密钥字节数据组转换后的密钥对
     */
    public static KeyPair getkpfrombyte(int keysize, byte[] keypairBytes) {
        // Full-length buffers hold keysize/8 bytes and half-length ones keysize/16; for keysize
        // 1024 that is 128 and 64.
        byte[] d = new byte[keysize / 8];
        byte[] e = new byte[keysize / 8];
        byte[] n = new byte[keysize / 8];
        byte[] p = new byte[keysize / 16];
        byte[] q = new byte[keysize / 16];
        byte[] dmp1 = new byte[keysize / 16];
        byte[] dmq1 = new byte[keysize / 16];
        byte[] iqmp = new byte[keysize / 16];

        int mlen = (keysize / 8);

        // The 4-byte header is skipped, and each later offset adds the sizes before it. For
        // keysize 1024 (mlen 128) the eight fields start at 4, 132, 260, 388, 452, 516, 580 and
        // 644 and end at 708. keypairBytes must hold at least keysize*11/16 + 4 bytes or arraycopy
        // throws.
        System.arraycopy(keypairBytes, 4, n, 0, mlen);
        System.arraycopy(keypairBytes, 4 + mlen, d, 0, mlen);
        System.arraycopy(keypairBytes, 4 + mlen * 2, e, 0, mlen);
        System.arraycopy(keypairBytes, 4 + mlen * 3, p, 0, mlen / 2);
        System.arraycopy(keypairBytes, 4 + mlen * 7 / 2, q, 0, mlen / 2);
        System.arraycopy(keypairBytes, 4 + mlen * 4, dmp1, 0, mlen / 2);
        System.arraycopy(keypairBytes, 4 + mlen * 9 / 2, dmq1, 0, mlen / 2);
        System.arraycopy(keypairBytes, 4 + mlen * 5, iqmp, 0, mlen / 2);

        // Signum 1 reads every component as unsigned big-endian, so a leading byte of 0x80 or
        // above doesn't make it negative.
        BigInteger BN_d = new BigInteger(1, d);
        BigInteger BN_e = new BigInteger(1, e);
        BigInteger BN_n = new BigInteger(1, n);
        BigInteger BN_p = new BigInteger(1, p);
        BigInteger BN_q = new BigInteger(1, q);
        BigInteger BN_dmp1 = new BigInteger(1, dmp1);
        BigInteger BN_dmq1 = new BigInteger(1, dmq1);
        BigInteger BN_iqmp = new BigInteger(1, iqmp);

        RawRSAPrivateCrtKey priv = new RawRSAPrivateCrtKey(BN_n, BN_d, BN_e,
                BN_p, BN_q, BN_dmp1, BN_dmq1, BN_iqmp);

        RawRSAPublicKey pub = new RawRSAPublicKey(BN_n, BN_d);

        KeyPair kp = new KeyPair(pub, priv);
        return kp;
    }

    /**
     * 由PublicKey获取公钥的BYTE数组
     *
     * @param pubkey 传入的公钥
     * @return 公钥的BYTE数组
     */
    public static byte[] getPubkeyBytes(PublicKey pubkey) {
        // Any key that isn't an RSAPublicKey gives null rather than an exception.
        if (!(pubkey instanceof RSAPublicKey))
            return null;
        RSAPublicKey pk = (RSAPublicKey) pubkey;
        BigInteger n = pk.getModulus();
        BigInteger e = pk.getPublicExponent();
        // Modulus length in bytes, rounded up: both a 1024-bit and a 1023-bit modulus give 128.
        int mlen = (n.bitLength() + 7) / 8;
        byte[] n_bytes = Util.toFixedLenByteArray(n, mlen);
        // The exponent is left-padded to the full modulus length, so 65537 takes 128 bytes whose
        // last three are 01 00 01.
        byte[] e_bytes = Util.toFixedLenByteArray(e, mlen);
        byte[] publickey = new byte[mlen * 2 + 4];
        // The header stores the byte length times 8, so the size is always a multiple of 8 even
        // when the modulus has fewer significant bits.
        int keysize = mlen * 8;
        byte[] keysizeBytes = Util.intToBytes(keysize);
        System.arraycopy(keysizeBytes, 0, publickey, 0, 4);
        System.arraycopy(n_bytes, 0, publickey, 4, mlen);
        System.arraycopy(e_bytes, 0, publickey, 4 + mlen, mlen);

        return publickey;
    }

    /**
     * 由PrivateKey获取私钥的BYTE数组
     *
     * @param prikey 传入的私钥
     * @return 私钥的BYTE数组
     */
    public static byte[] getPrikeyBytes(PrivateKey prikey) {
        // Keys without CRT components give null rather than an exception.
        if (!(prikey instanceof RSAPrivateCrtKey))
            return null;
        RSAPrivateCrtKey pk = (RSAPrivateCrtKey) prikey;
        BigInteger n = pk.getModulus();
        BigInteger pubexp = pk.getPublicExponent();
        BigInteger exp = pk.getPrivateExponent();
        BigInteger p = pk.getPrimeP();
        BigInteger q = pk.getPrimeQ();
        BigInteger primeExponentP = pk.getPrimeExponentP();
        BigInteger primeExponentQ = pk.getPrimeExponentQ();
        BigInteger u = pk.getCrtCoefficient();
        // p, q and the three CRT values are written at mlen/2 bytes. toFixedLenByteArray throws
        // IllegalArgumentException if any component is longer than its field or is zero.
        int mlen = (n.bitLength() + 7) / 8;
        byte[] n_bytes = Util.toFixedLenByteArray(n, mlen);
        byte[] pubexp_bytes = Util.toFixedLenByteArray(pubexp, mlen);
        byte[] exp_bytes = Util.toFixedLenByteArray(exp, mlen);
        byte[] p_bytes = Util.toFixedLenByteArray(p, mlen / 2);
        byte[] q_bytes = Util.toFixedLenByteArray(q, mlen / 2);
        byte[] primeExponentP_bytes = Util.toFixedLenByteArray(primeExponentP,
                mlen / 2);
        byte[] primeExponentQ_bytes = Util.toFixedLenByteArray(primeExponentQ,
                mlen / 2);
        byte[] u_bytes = Util.toFixedLenByteArray(u, mlen / 2);
        // Four header bytes plus three full and five half fields make mlen*11/2 + 4: 708 bytes for
        // a 1024-bit key and 1412 for a 2048-bit key.
        byte[] privatekey = new byte[mlen * 11 / 2 + 4];
        int keysize = mlen * 8;
        byte[] keysizeBytes = Util.intToBytes(keysize);
        System.arraycopy(keysizeBytes, 0, privatekey, 0, 4);
        System.arraycopy(n_bytes, 0, privatekey, 4, mlen);
        System.arraycopy(pubexp_bytes, 0, privatekey, 4 + mlen, mlen);
        System.arraycopy(exp_bytes, 0, privatekey, 4 + mlen * 2, mlen);
        System.arraycopy(p_bytes, 0, privatekey, 4 + mlen * 3, mlen / 2);
        System.arraycopy(q_bytes, 0, privatekey, 4 + mlen * 7 / 2, mlen / 2);
        System.arraycopy(primeExponentP_bytes, 0, privatekey, 4 + mlen * 4,
                mlen / 2);
        System.arraycopy(primeExponentQ_bytes, 0, privatekey,
                4 + mlen * 9 / 2, mlen / 2);
        System.arraycopy(u_bytes, 0, privatekey, 4 + mlen * 5, mlen / 2);

        return privatekey;
    }

    /**
     * Expands a blob to the 516-byte struct. Header byte 1 is the second little-endian byte of the
     * bit size, so 1024 gives 4 and 2048 gives 8; any other size returns null.
     */
    public static byte[] PublicKey2Struct(byte[] pubkey) {
        byte[] PublicKey = new byte[516];
        if (pubkey[1] == (byte) 4) {
            System.arraycopy(pubkey, 0, PublicKey, 0, 4);
            // Struct fields are 256 bytes long and start at 4 and 260. Each 128-byte value sits at
            // the end of its field (4+128 = 132, 260+128 = 388), with zero padding in front.
            System.arraycopy(pubkey, 4, PublicKey, 132, 128);// n
            System.arraycopy(pubkey, 132, PublicKey, 388, 128);// e
            return PublicKey;
        } else if (pubkey[1] == (byte) 8) {
            // A 2048-bit blob is already 4 + 256 + 256 = 516 bytes with the struct's layout, so it
            // is copied as is; an input longer than 516 makes arraycopy throw.
            System.arraycopy(pubkey, 0, PublicKey, 0, pubkey.length);
            return PublicKey;
        } else {
            return null;
        }
    }

    /**
     * The struct has three 256-byte fields at 4, 260 and 516 and five 128-byte fields from 772 to
     * 1412. Each 1024-bit value is right-aligned in its field; for example p goes to 772 + 64 =
     * 836.
     */
    public static byte[] PrivateKey2Struct(byte[] prikey) {
        byte[] PrivateKey = new byte[1412];

        if (prikey[1] == (byte) 4) {
            System.arraycopy(prikey, 0, PrivateKey, 0, 4);
            System.arraycopy(prikey, 4, PrivateKey, 132, 128);// n
            System.arraycopy(prikey, 132, PrivateKey, 388, 128);// e
            System.arraycopy(prikey, 260, PrivateKey, 644, 128);// d

            System.arraycopy(prikey, 388, PrivateKey, 836, 64);// p
            System.arraycopy(prikey, 452, PrivateKey, 964, 64);// q
            System.arraycopy(prikey, 516, PrivateKey, 1092, 64);// dmp1
            System.arraycopy(prikey, 580, PrivateKey, 1220, 64);// dmq1
            System.arraycopy(prikey, 644, PrivateKey, 1348, 64);// iqmp
            return PrivateKey;
        } else if (prikey[1] == (byte) 8) {
            // A 2048-bit private blob is 1412 bytes, the same size as the struct.
            System.arraycopy(prikey, 0, PrivateKey, 0, prikey.length);
            return PrivateKey;
        } else {
            return null;
        }

    }

    /**
     * Reverses PublicKey2Struct. For 1024-bit keys it reads the right-aligned 128-byte values back
     * into a 260-byte blob; for 2048-bit keys it copies the whole struct into 516 bytes.
     */
    public static byte[] Struct2PublicKey(byte[] pubkey) {
        byte[] PublicKey = null;

        if (pubkey[1] == (byte) 4) {
            PublicKey = new byte[260];
            System.arraycopy(pubkey, 0, PublicKey, 0, 4);
            System.arraycopy(pubkey, 132, PublicKey, 4, 128);// n
            System.arraycopy(pubkey, 388, PublicKey, 132, 128);// e
            return PublicKey;
        } else if (pubkey[1] == (byte) 8) {
            PublicKey = new byte[516];
            System.arraycopy(pubkey, 0, PublicKey, 0, pubkey.length);
            return PublicKey;
        } else {
            return null;
        }
    }

    /**
     * Reverses PrivateKey2Struct, giving a 708-byte blob for 1024-bit keys or a 1412-byte copy for
     * 2048-bit ones. The padding in front of each struct field is dropped.
     */
    public static byte[] Struct2PrivateKey(byte[] prikey) {
        byte[] PrivateKey = null;

        if (prikey[1] == (byte) 4) {
            PrivateKey = new byte[708];
            System.arraycopy(prikey, 0, PrivateKey, 0, 4);
            System.arraycopy(prikey, 132, PrivateKey, 4, 128);// n
            System.arraycopy(prikey, 388, PrivateKey, 132, 128);// e
            System.arraycopy(prikey, 644, PrivateKey, 260, 128);// d

            System.arraycopy(prikey, 836, PrivateKey, 388, 64);// p
            System.arraycopy(prikey, 964, PrivateKey, 452, 64);// q
            System.arraycopy(prikey, 1092, PrivateKey, 516, 64);// dmp1
            System.arraycopy(prikey, 1220, PrivateKey, 580, 64);// dmq1
            System.arraycopy(prikey, 1348, PrivateKey, 644, 64);// iqmp

            return PrivateKey;
        } else if (prikey[1] == (byte) 8) {
            PrivateKey = new byte[1412];
            System.arraycopy(prikey, 0, PrivateKey, 0, prikey.length);
            return PrivateKey;
        } else {
            return null;
        }
    }
}
