/*
 * Holds an RSA modulus and public exponent and builds two byte layouts from them. getKey writes a
 * tagged block with the modulus followed by the exponent. getEncoded writes a fixed prefix, length
 * bytes and a zero byte, then that same block, so its output ends with getKey's bytes. Both
 * methods size the array first and then fill it at a running offset.
 */
package com.dalverio.jce.provider.rsa;

import com.dalverio.jce.provider.util.Util;

import java.math.BigInteger;
import java.security.interfaces.RSAPublicKey;

public final class RawRSAPublicKey
    implements RSAPublicKey
{

    private byte encodedKey[];
    private byte key[];
    private final BigInteger n, e;
    /**
     * n and e must be assigned before getEncoded and getKey run, since both read them; a null
     * value throws NullPointerException here. Later calls to either method rebuild the bytes
     * rather than reading encodedKey or key.
     */
    public RawRSAPublicKey(BigInteger n, BigInteger e)
    {
        this.n = n;
        this.e = e;
        encodedKey = getEncoded();
        key = getKey();
    }

    public BigInteger getModulus()
    {
        return n;
    }

    public BigInteger getPublicExponent()
    {
        return e;
    }

    public String getAlgorithm()
    {
        return "RSA";
    }

    public String getFormat()
    {
        return "Raw";
    }

    public byte[] getEncoded()
    {
        int tl = 0;
        byte eb[] = e.toByteArray();

        byte el[] = Util.inttoByteArray(eb.length);


        tl += eb.length;
        tl += el.length;

        byte n2b[] = n.toByteArray();
        byte nl2l[] = Util.inttoByteArray(n2b.length);
        tl += n2b.length;
        tl += nl2l.length;
        // The 2 counts the tag byte before each of the two values, so kl is the length of the
        // inner block's body.
        tl += 2;

        byte kl[] = Util.inttoByteArray(tl);


        tl += kl.length;
        // These 2 are the 0x0 and 0x30 bytes written just before kl, so k1l covers them, kl and
        // the body.
        tl += 2;

        byte rsa[] =
            {0x30, 0xD, 0x6, 0x9, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0xD, 0x1, 0x1, 0x1,
            0x5, 0x0, 0x3};


        byte k1l[] = Util.inttoByteArray(tl);


        tl += k1l.length;
        tl += rsa.length;
        byte k2l[] = Util.inttoByteArray(tl);


        tl += k2l.length;
        // The final 1 is the leading 0x30, so tl equals k3.length exactly.
        tl += 1;


        int pot = 0;

        byte k3[] = new byte[tl];
        k3[pot++] = 0x30;
        System.arraycopy(k2l, 0, k3, pot, k2l.length);
        pot += k2l.length;
        System.arraycopy(rsa, 0, k3, pot, rsa.length);
        pot += rsa.length;
        System.arraycopy(k1l, 0, k3, pot, k1l.length);
        pot += k1l.length;

        k3[pot++] = 0x0;
        k3[pot++] = 0x30;

        System.arraycopy(kl, 0, k3, pot, kl.length);
        pot += kl.length;

        k3[pot++] = 0x02;
        System.arraycopy(nl2l, 0, k3, pot, nl2l.length);
        pot += nl2l.length;
        System.arraycopy(n2b, 0, k3, pot, n2b.length);
        pot += n2b.length;

        k3[pot++] = 0x02;
        System.arraycopy(el, 0, k3, pot, el.length);
        pot += el.length;
        System.arraycopy(eb, 0, k3, pot, eb.length);

        return k3;
    }

    public byte[] getKey()
    {
        int tl = 0;
        byte eb[] = e.toByteArray();
        byte el[] = Util.inttoByteArray(eb.length);

        tl += eb.length;
        tl += el.length;

        byte n2b[] = n.toByteArray();
        byte nl2l[] = Util.inttoByteArray(n2b.length);
        tl += n2b.length;
        tl += nl2l.length;
        tl += 2;

        byte kl[] = Util.inttoByteArray(tl);


        tl += kl.length;
        // This is the same inner sizing as in getEncoded, plus 1 for the leading 0x30, with no
        // outer prefix.
        tl += 1;


        int pot = 0;

        byte k3[] = new byte[tl];
        k3[pot++] = 0x30;

        System.arraycopy(kl, 0, k3, pot, kl.length);
        pot += kl.length;

        k3[pot++] = 0x02;
        System.arraycopy(nl2l, 0, k3, pot, nl2l.length);
        pot += nl2l.length;
        System.arraycopy(n2b, 0, k3, pot, n2b.length);
        pot += n2b.length;

        k3[pot++] = 0x02;
        System.arraycopy(el, 0, k3, pot, el.length);
        pot += el.length;
        System.arraycopy(eb, 0, k3, pot, eb.length);

        return k3;
    }
}
