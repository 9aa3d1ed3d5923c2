/*
 * Holds the eight values of an RSA private key in Chinese-remainder form and turns them into one
 * byte array. The getters return the stored BigIntegers as they are, and getEncoded does the real
 * work. It first converts each value to bytes and adds up the sizes, then allocates the exact
 * array and copies the pieces in at a running offset.
 */
package com.dalverio.jce.provider.rsa;

import com.dalverio.jce.provider.util.Util;

import java.math.BigInteger;
import java.security.interfaces.RSAPrivateCrtKey;

public final class RawRSAPrivateCrtKey
    implements RSAPrivateCrtKey
{
    private final BigInteger modulus;
    private final BigInteger publicExponent;
    private final BigInteger privateExponent;
    private final BigInteger primeP;
    private final BigInteger primeQ;
    private final BigInteger primeExponentP;
    private final BigInteger primeExponentQ;
    private final BigInteger crtCoefficient;
    /**
     * Stores the references without checks; a null argument is not rejected here, but getEncoded
     * will throw NullPointerException when it calls toByteArray on it.
     */
    public RawRSAPrivateCrtKey(BigInteger modulus, BigInteger publicExponent, BigInteger privateExponent,
                               BigInteger primeP, BigInteger primeQ,
                               BigInteger primeExponentP, BigInteger primeExponentQ, BigInteger crtCoefficient)
    {
        this.modulus = modulus;
        this.publicExponent = publicExponent;
        this.privateExponent = privateExponent;
        this.primeP = primeP;
        this.primeQ = primeQ;
        this.primeExponentP = primeExponentP;
        this.primeExponentQ = primeExponentQ;
        this.crtCoefficient = crtCoefficient;
    }

    public BigInteger getPublicExponent()
    {
        return publicExponent;
    }

    public BigInteger getPrimeP()
    {
        return primeP;
    }

    public BigInteger getPrimeQ()
    {
        return primeQ;
    }

    public BigInteger getPrimeExponentP()
    {
        return primeExponentP;
    }

    public BigInteger getPrimeExponentQ()
    {
        return primeExponentQ;
    }

    public BigInteger getCrtCoefficient()
    {
        return crtCoefficient;
    }

    public BigInteger getModulus()
    {
        return modulus;
    }

    public BigInteger getPrivateExponent()
    {
        return privateExponent;
    }

    public String getAlgorithm()
    {
        return "RSA";
    }

    public String getFormat()
    {
        Util.Debug_Message("RawRSAPrivateCrtKey.getFormat().\r\n");
        return "PKCS#8";
    }

    public byte[] getEncoded()
    {
        Util.Debug_Message("RawRSAPrivateCrtKey.getEncoded().\r\n");

        // tl is a running total. Each length prefix is taken from tl before that prefix and its
        // tag byte are added, so a prefix counts only the bytes that follow it.
        int tl = 0;

        // toByteArray gives the minimal two's-complement form, so a value whose top bit is set
        // gains a leading zero byte; for example, 65537 gives the 3 bytes 01 00 01 and a 2048-bit
        // modulus gives 257 bytes.
        byte nb[] = modulus.toByteArray();
        tl += nb.length;
        byte nl[] = Util.inttoByteArray(nb.length);
        tl += nl.length;

        byte eb[] = publicExponent.toByteArray();
        tl += eb.length;
        byte el[] = Util.inttoByteArray(eb.length);
        tl += el.length;

        byte db[] = privateExponent.toByteArray();
        tl += db.length;
        byte dl[] = Util.inttoByteArray(db.length);
        tl += dl.length;

        byte pb[] = primeP.toByteArray();
        tl += pb.length;
        byte pl[] = Util.inttoByteArray(pb.length);
        tl += pl.length;

        byte qb[] = primeQ.toByteArray();
        tl += qb.length;
        byte ql[] = Util.inttoByteArray(qb.length);
        tl += ql.length;

        byte epb[] = primeExponentP.toByteArray();
        tl += epb.length;
        byte epl[] = Util.inttoByteArray(epb.length);
        tl += epl.length;

        byte eqb[] = primeExponentQ.toByteArray();
        tl += eqb.length;
        byte eql[] = Util.inttoByteArray(eqb.length);
        tl += eql.length;

        byte ccb[] = crtCoefficient.toByteArray();
        tl += ccb.length;
        byte ccl[] = Util.inttoByteArray(ccb.length);
        tl += ccl.length;

        byte flag[] =
            {2,1,0};
        // The 8 covers one tag byte before each of the eight values; the flag that opens the inner
        // body is added too, and kl then measures that whole body.
        tl += 8;
        tl += flag.length;

        byte kl[] = Util.inttoByteArray(tl);


        tl += kl.length;
        // The extra 1 is the 0x30 byte written before kl, so k1l covers the inner block including
        // its own header.
        tl += 1;

        byte k1l[] = Util.inttoByteArray(tl);

        // These fixed bytes are copied as they are between the flag and k1l; they count toward k2l
        // but not toward kl or k1l.
        byte rsa[] =
            {
            0x30, 0x0D, 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x01, 0x01,
            0x05, 0x00, 0x04};

        tl += k1l.length;
        tl += rsa.length;
        // The outer body repeats the flag, then adds this prefix and k1l ahead of the inner block;
        // k2l measures all of it.
        tl += flag.length;

        byte k2l[] = Util.inttoByteArray(tl);

        tl += k2l.length;
        // Adding the leading 0x30 makes tl the exact size of rv, so the copies below fill it with
        // no gap and no overrun.
        tl += 1;

        byte rv[] = new byte[tl];

        int pot = 0;

        // The write order must mirror the sums above: outer tag, k2l, flag, prefix, k1l, inner
        // tag, kl, flag, then modulus, publicExponent, privateExponent, primeP, primeQ,
        // primeExponentP, primeExponentQ and crtCoefficient.
        rv[pot++] = 0x30;

        System.arraycopy(k2l, 0, rv, pot, k2l.length);
        pot += k2l.length;

        System.arraycopy(flag, 0, rv, pot, flag.length);
        pot += flag.length;

        System.arraycopy(rsa, 0, rv, pot, rsa.length);
        pot += rsa.length;

        System.arraycopy(k1l, 0, rv, pot, k1l.length);
        pot += k1l.length;

        rv[pot++] = 0x30;

        System.arraycopy(kl, 0, rv, pot, kl.length);
        pot += kl.length;

        System.arraycopy(flag, 0, rv, pot, flag.length);
        pot += flag.length;

        rv[pot++] = 2;
        System.arraycopy(nl, 0, rv, pot, nl.length);
        pot += nl.length;
        System.arraycopy(nb, 0, rv, pot, nb.length);
        pot += nb.length;

        rv[pot++] = 2;
        System.arraycopy(el, 0, rv, pot, el.length);
        pot += el.length;
        System.arraycopy(eb, 0, rv, pot, eb.length);
        pot += eb.length;

        rv[pot++] = 2;
        System.arraycopy(dl, 0, rv, pot, dl.length);
        pot += dl.length;
        System.arraycopy(db, 0, rv, pot, db.length);
        pot += db.length;

        rv[pot++] = 2;
        System.arraycopy(pl, 0, rv, pot, pl.length);
        pot += pl.length;
        System.arraycopy(pb, 0, rv, pot, pb.length);
        pot += pb.length;

        rv[pot++] = 2;
        System.arraycopy(ql, 0, rv, pot, ql.length);
        pot += ql.length;
        System.arraycopy(qb, 0, rv, pot, qb.length);
        pot += qb.length;

        rv[pot++] = 2;
        System.arraycopy(epl, 0, rv, pot, epl.length);
        pot += epl.length;
        System.arraycopy(epb, 0, rv, pot, epb.length);
        pot += epb.length;

        rv[pot++] = 2;
        System.arraycopy(eql, 0, rv, pot, eql.length);
        pot += eql.length;
        System.arraycopy(eqb, 0, rv, pot, eqb.length);
        pot += eqb.length;

        rv[pot++] = 2;
        System.arraycopy(ccl, 0, rv, pot, ccl.length);
        pot += ccl.length;
        // pot is not advanced after this copy because it already ends at rv.length.
        System.arraycopy(ccb, 0, rv, pot, ccb.length);

        return rv;
    }
}
