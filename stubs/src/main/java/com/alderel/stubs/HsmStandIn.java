package com.alderel.stubs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.math.ec.ECPoint;

/**
 * Stand-in for the hardware security module that DatechCrypto works on, a device that can't be
 * had here. A TCP server on loopback (port 6006) answering the frames that DAPackage writes:
 * login (checks the password) and logout, random bytes, DES and SM4 in ECB and CBC,
 * SM2 key pairs held by key number (each derived from its number, so the same on every start),
 * SM2 sign, verify, encrypt and decrypt (signatures and ciphertexts DER-encoded as in GM/T 0009),
 * RSA key pairs by key number (also derived from the number) and raw RSA public and private
 * operations.
 * It computes with Bouncy Castle.
 *
 * SM1 (SCB2), SSF33, SM6 and the device master key are secret algorithms that no library
 * serves: in their place the stand-in computes SM4 with the same key (the master key is SM4
 * under a key derived from the label "master"). A key given by device number, not by its
 * bytes, is derived from that number.
 *
 * Usage: HsmStandIn [port [password]]; the defaults, 6006 and "abc", match the dtcrypt.ini
 * the project ships.
 */
public class HsmStandIn
{
    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    static final ECDomainParameters DOMAIN = new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN());
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String password;

    private HsmStandIn(String password)
    {
        this.password = password;
    }

    /** Starts serving on loopback; each connection is served by a thread of its own. */
    public static ServerSocket start(int port, String password) throws IOException
    {
        final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        final HsmStandIn hsm = new HsmStandIn(password);
        Thread accept = new Thread(() -> {
            while (!server.isClosed())
            {
                try
                {
                    Socket s = server.accept();
                    Thread t = new Thread(() -> hsm.serve(s), "hsm-connection");
                    t.setDaemon(true);
                    t.start();
                }
                catch (IOException e)
                {
                    return;
                }
            }
        }, "hsm-accept");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 6006;
        start(port, args.length > 1 ? args[1] : "abc");
        System.out.println("HSM stand-in listening on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    private void serve(Socket s)
    {
        try (Socket socket = s)
        {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            for (;;)
            {
                int cmd = in.readInt();
                if (cmd == 0x3001)
                    return; // logout: a bare command, no length
                int len = in.readInt();
                byte[] frame = new byte[8 + len];
                putInt(frame, 0, cmd);
                putInt(frame, 4, len);
                in.readFully(frame, 8, len);
                byte[] reply;
                try
                {
                    reply = handle(cmd, frame);
                }
                catch (Exception e)
                {
                    reply = error(0x1001);
                }
                out.writeInt(reply.length);
                out.write(reply);
                out.flush();
            }
        }
        catch (EOFException e)
        {
            // the client closed the connection
        }
        catch (IOException e)
        {
            // connection lost
        }
    }

    private byte[] handle(int cmd, byte[] f) throws Exception
    {
        switch (cmd)
        {
        case 0x00010000:
            byte[] given = Arrays.copyOfRange(f, 21, 53);
            int from = 0;
            while (from < given.length && given[from] == 0)
                from++;
            boolean ok = new String(given, from, given.length - from, "ISO-8859-1").equals(password);
            return (ok ? "Hello,host!" : "Bad password").getBytes("ISO-8859-1");
        case 0x6100:
            byte[] r = new byte[getInt(f, 8)];
            RANDOM.nextBytes(r);
            return ok(r);
        case 0x5800: case 0x5900: // SSF33 (SM4 in its place)
        case 0x5921: case 0x5922: // SM1 / SCB2 (SM4 in its place)
        case 0x5911: case 0x5912: // SM6 (SM4 in its place)
        case 0x5925: case 0x5926: // SM4
        case 0x8200: case 0x8300: // DES
        {
            int k = getInt(f, 12);
            byte[] key = key(cmd == 0x5800 || cmd == 0x5900 ? 0 : getInt(f, 8), Arrays.copyOfRange(f, 16, 16 + k));
            return ok(crypt(engine(cmd), encrypting(cmd), key, null, data(f, 16 + k)));
        }
        case 0x5923: case 0x5924: // SM1 / SCB2 CBC
        case 0x5913: case 0x5914: // SM6 CBC
        case 0x5927: case 0x5928: // SM4 CBC
        {
            int k = getInt(f, 12);
            int v = getInt(f, 16 + k);
            byte[] key = key(getInt(f, 8), Arrays.copyOfRange(f, 16, 16 + k));
            return ok(crypt(engine(cmd), encrypting(cmd), key, Arrays.copyOfRange(f, 20 + k, 20 + k + v), data(f, 20 + k + v)));
        }
        case 0x5810: case 0x5910: // SSF33 CBC (SM4 in its place)
            return ok(crypt(engine(cmd), encrypting(cmd), Arrays.copyOfRange(f, 24, 40), Arrays.copyOfRange(f, 8, 24), data(f, 40)));
        case 0x8610: case 0x8710: // DES CBC
            return ok(crypt(new DESEngine(), cmd == 0x8610, Arrays.copyOfRange(f, 16, 24), Arrays.copyOfRange(f, 8, 16), data(f, 24)));
        case 0x5100: case 0x5200: // master key (SM4 in its place)
            return ok(crypt(new SM4Engine(), cmd == 0x5100, derive("master", 0, 16), null, data(f, 12)));
        case 0x7500:
        {
            BigInteger d = sm2Key(getInt(f, 8));
            byte[] reply = new byte[8 + 264 + 292];
            putInt(reply, 4, 264 + 292);
            System.arraycopy(keyBlock(d), 0, reply, 8 + 264, 292);
            return reply;
        }
        case 0x7530:
            return ok(sm2Sign(new BigInteger(1, Arrays.copyOfRange(f, 16 + 260, 16 + 292)), data(f, 308)));
        case 0x7540:
        {
            ECPoint q = point(f, 16 + 196);
            int d = getInt(f, 276);
            byte[] digest = Arrays.copyOfRange(f, 280, 280 + d);
            return ok(new byte[] {(byte) (sm2Verify(q, digest, data(f, 280 + d)) ? 1 : 0), 0, 0, 0});
        }
        case 0x7550:
        {
            return ok(sm2Encrypt(point(f, 16 + 196), data(f, 276)));
        }
        case 0x7560:
        {
            return ok(sm2Decrypt(new BigInteger(1, Arrays.copyOfRange(f, 16 + 260, 16 + 292)), data(f, 308)));
        }
        case 0x4200:
        {
            BigInteger[] k = rsaKey(getInt(f, 8), getInt(f, 16));
            byte[] pub = rsaStruct(k, 2), pri = rsaStruct(k, 8);
            byte[] reply = new byte[8 + pub.length + 4 + pri.length];
            putInt(reply, 4, pub.length);
            System.arraycopy(pub, 0, reply, 8, pub.length);
            putInt(reply, 8 + pub.length, pri.length);
            System.arraycopy(pri, 0, reply, 12 + pub.length, pri.length);
            return reply;
        }
        case 0x9100: case 0x9110:
        {
            int keyNum = getInt(f, 8), k = getInt(f, 12);
            boolean pub = cmd == 0x9100;
            BigInteger[] key = keyNum != 0 ? rsaKey(keyNum, 1024) : fromStruct(Arrays.copyOfRange(f, 16, 16 + k));
            byte[] in = data(f, 16 + k);
            int mlen = (key[0].bitLength() + 7) / 8;
            BigInteger m = new BigInteger(1, in);
            if (m.compareTo(key[0]) >= 0)
                return error(0x1003);
            byte[] out = new byte[mlen];
            BigInteger res = m.modPow(pub ? key[1] : key[2], key[0]);
            byte[] rb = res.toByteArray();
            int n = Math.min(rb.length, mlen);
            System.arraycopy(rb, rb.length - n, out, mlen - n, n);
            return ok(out);
        }
        default:
            return error(0x1002);
        }
    }

    private static BlockCipher engine(int cmd)
    {
        switch (cmd & 0xff00)
        {
        case 0x8200: case 0x8300: return new DESEngine();
        default: return new SM4Engine();
        }
    }

    /** The encrypting command of each pair: the lower code of SM4-like pairs, 0x8200 of DES. */
    private static boolean encrypting(int cmd)
    {
        switch (cmd)
        {
        case 0x5800: case 0x5921: case 0x5911: case 0x5925: case 0x5923: case 0x5913: case 0x5927:
        case 0x5810: case 0x8200:
            return true;
        default:
            return false;
        }
    }

    /** The key given in the request, or the device key of that number. */
    private static byte[] key(int keyNum, byte[] given)
    {
        return keyNum != 0 ? derive("symmetric", keyNum, 16) : given;
    }

    private static byte[] crypt(BlockCipher engine, boolean encrypt, byte[] key, byte[] iv, byte[] data)
    {
        BlockCipher cipher = iv == null ? engine : CBCBlockCipher.newInstance(engine);
        cipher.init(encrypt, iv == null ? new KeyParameter(key) : new ParametersWithIV(new KeyParameter(key), iv));
        int bs = cipher.getBlockSize();
        if (data.length % bs != 0)
            throw new IllegalArgumentException("data not block aligned");
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i += bs)
            cipher.processBlock(data, i, out, i);
        return out;
    }

    private static final java.util.Map<String, BigInteger[]> RSA_KEYS = new java.util.HashMap<String, BigInteger[]>();

    /** The RSA key of a number and size, n, e, d, p, q, dp, dq, qinv, derived from the number. */
    static synchronized BigInteger[] rsaKey(int keyNum, int bits)
    {
        BigInteger[] k = RSA_KEYS.get(keyNum + "/" + bits);
        if (k != null)
            return k;
        java.util.Random seeded = new java.util.Random(new BigInteger(1, derive("RSA", keyNum, 8)).longValue() + bits);
        BigInteger e = BigInteger.valueOf(65537), p, q, n;
        do
        {
            p = BigInteger.probablePrime(bits / 2, seeded);
            q = BigInteger.probablePrime(bits / 2, seeded);
            n = p.multiply(q);
        }
        while (p.equals(q) || n.bitLength() != bits || !e.gcd(p.subtract(BigInteger.ONE)).equals(BigInteger.ONE)
                || !e.gcd(q.subtract(BigInteger.ONE)).equals(BigInteger.ONE));
        if (p.compareTo(q) < 0)
        {
            BigInteger t = p;
            p = q;
            q = t;
        }
        BigInteger d = e.modInverse(p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE)));
        k = new BigInteger[] {n, e, d, p, q, d.mod(p.subtract(BigInteger.ONE)), d.mod(q.subtract(BigInteger.ONE)), q.modInverse(p)};
        RSA_KEYS.put(keyNum + "/" + bits, k);
        return k;
    }

    /**
     * The device's RSA key struct: key bits (4 bytes, little-endian), then n, e (and d) in
     * 256-byte fields and p, q, dp, dq, qinv in 128-byte fields, each value right-aligned. parts
     * is 2 for the public key, 8 for the private key.
     */
    private static byte[] rsaStruct(BigInteger[] k, int parts)
    {
        byte[] b = new byte[parts == 2 ? 516 : 1412];
        int bits = k[0].bitLength();
        b[0] = (byte) bits;
        b[1] = (byte) (bits >> 8);
        int off = 4;
        for (int i = 0; i < parts; i++)
        {
            int field = i < 3 ? 256 : 128;
            byte[] x = k[i].toByteArray();
            int n = Math.min(x.length, field);
            System.arraycopy(x, x.length - n, b, off + field - n, n);
            off += field;
        }
        return b;
    }

    /** n, e and, in a private struct, d. */
    private static BigInteger[] fromStruct(byte[] b)
    {
        BigInteger n = new BigInteger(1, Arrays.copyOfRange(b, 4, 260)), e = new BigInteger(1, Arrays.copyOfRange(b, 260, 516));
        return new BigInteger[] {n, e, b.length >= 772 ? new BigInteger(1, Arrays.copyOfRange(b, 516, 772)) : null};
    }

    static BigInteger sm2Key(int keyNum)
    {
        return new BigInteger(1, derive("SM2", keyNum, 32)).mod(DOMAIN.getN().subtract(BigInteger.ONE)).add(BigInteger.ONE);
    }

    /** The 292-byte key block: P, a, b, Gx, Gy, n, h (LE), curve type (BE), qx, qy, d. */
    private static byte[] keyBlock(BigInteger d)
    {
        ECPoint q = DOMAIN.getG().multiply(d).normalize();
        byte[] b = new byte[292];
        BigInteger[] head = {SM2.getCurve().getField().getCharacteristic(), SM2.getCurve().getA().toBigInteger(),
                SM2.getCurve().getB().toBigInteger(), DOMAIN.getG().getAffineXCoord().toBigInteger(),
                DOMAIN.getG().getAffineYCoord().toBigInteger(), DOMAIN.getN()};
        for (int i = 0; i < head.length; i++)
            put32(b, i * 32, head[i]);
        b[192] = 1;
        b[194] = 7;
        put32(b, 196, q.getAffineXCoord().toBigInteger());
        put32(b, 228, q.getAffineYCoord().toBigInteger());
        put32(b, 260, d);
        return b;
    }

    private static ECPoint point(byte[] f, int off)
    {
        return DOMAIN.getCurve().createPoint(new BigInteger(1, Arrays.copyOfRange(f, off, off + 32)),
                new BigInteger(1, Arrays.copyOfRange(f, off + 32, off + 64)));
    }

    /** SM2 encryption to the DER SEQUENCE { x, y, hash, ciphertext } of GM/T 0009. */
    static byte[] sm2Encrypt(ECPoint q, byte[] plain) throws Exception
    {
        SM2Engine sm2 = new SM2Engine(SM2Engine.Mode.C1C3C2);
        sm2.init(true, new ParametersWithRandom(new ECPublicKeyParameters(q, DOMAIN), RANDOM));
        byte[] c = sm2.processBlock(plain, 0, plain.length);
        return new DERSequence(new ASN1Encodable[] {new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(c, 1, 33))),
                new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(c, 33, 65))), new DEROctetString(Arrays.copyOfRange(c, 65, 97)),
                new DEROctetString(Arrays.copyOfRange(c, 97, c.length))}).getEncoded();
    }

    static byte[] sm2Decrypt(BigInteger d, byte[] der) throws Exception
    {
        SM2Engine sm2 = new SM2Engine(SM2Engine.Mode.C1C3C2);
        sm2.init(false, new ECPrivateKeyParameters(d, DOMAIN));
        ASN1Sequence seq = ASN1Sequence.getInstance(der);
        byte[] c3 = ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets(), c2 = ASN1OctetString.getInstance(seq.getObjectAt(3)).getOctets();
        byte[] c = new byte[97 + c2.length];
        c[0] = 4;
        put32(c, 1, ASN1Integer.getInstance(seq.getObjectAt(0)).getPositiveValue());
        put32(c, 33, ASN1Integer.getInstance(seq.getObjectAt(1)).getPositiveValue());
        System.arraycopy(c3, 0, c, 65, 32);
        System.arraycopy(c2, 0, c, 97, c2.length);
        return sm2.processBlock(c, 0, c.length);
    }

    /** SM2 signature of the digest e, DER SEQUENCE { r, s }. */
    private static byte[] sm2Sign(BigInteger d, byte[] digest)
    {
        BigInteger n = DOMAIN.getN(), e = new BigInteger(1, digest), r, s;
        do
        {
            BigInteger k = new BigInteger(n.bitLength(), RANDOM).mod(n.subtract(BigInteger.ONE)).add(BigInteger.ONE);
            r = e.add(DOMAIN.getG().multiply(k).normalize().getAffineXCoord().toBigInteger()).mod(n);
            s = d.add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(d))).mod(n);
        }
        while (r.signum() == 0 || s.signum() == 0);
        try
        {
            return new DERSequence(new ASN1Encodable[] {new ASN1Integer(r), new ASN1Integer(s)}).getEncoded();
        }
        catch (IOException x)
        {
            throw new IllegalStateException(x);
        }
    }

    private static boolean sm2Verify(ECPoint q, byte[] digest, byte[] sig)
    {
        BigInteger n = DOMAIN.getN(), r, s;
        try
        {
            ASN1Sequence rs = ASN1Sequence.getInstance(sig);
            r = ASN1Integer.getInstance(rs.getObjectAt(0)).getPositiveValue();
            s = ASN1Integer.getInstance(rs.getObjectAt(1)).getPositiveValue();
        }
        catch (RuntimeException e)
        {
            return false;
        }
        BigInteger t = r.add(s).mod(n);
        if (r.signum() == 0 || r.compareTo(n) >= 0 || s.signum() == 0 || s.compareTo(n) >= 0 || t.signum() == 0)
            return false;
        BigInteger x1 = DOMAIN.getG().multiply(s).add(q.multiply(t)).normalize().getAffineXCoord().toBigInteger();
        return new BigInteger(1, digest).add(x1).mod(n).equals(r);
    }

    /** len bytes derived from a label and a number with SM3. */
    private static byte[] derive(String label, int num, int len)
    {
        byte[] out = new byte[len];
        for (int i = 0; i < len; i += 32)
        {
            SM3Digest sm3 = new SM3Digest();
            byte[] in = (label + " key " + num + " " + i).getBytes();
            sm3.update(in, 0, in.length);
            byte[] h = new byte[32];
            sm3.doFinal(h, 0);
            System.arraycopy(h, 0, out, i, Math.min(32, len - i));
        }
        return out;
    }

    /** The data field that starts with its length at off. */
    private static byte[] data(byte[] f, int off)
    {
        return Arrays.copyOfRange(f, off + 4, off + 4 + getInt(f, off));
    }

    private static byte[] ok(byte[] data)
    {
        byte[] reply = new byte[8 + data.length];
        putInt(reply, 4, data.length);
        System.arraycopy(data, 0, reply, 8, data.length);
        return reply;
    }

    private static byte[] error(int code)
    {
        byte[] reply = new byte[4];
        putInt(reply, 0, code);
        return reply;
    }

    static void put32(byte[] b, int off, BigInteger v)
    {
        byte[] x = v.toByteArray();
        int n = Math.min(x.length, 32);
        System.arraycopy(x, x.length - n, b, off + 32 - n, n);
    }

    private static int getInt(byte[] b, int off)
    {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static void putInt(byte[] b, int off, int v)
    {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
