/*
 * Registers JCA services under a provider name, key store type and random source name given by
 * each subclass, and computes them in software with Bouncy Castle and the JDK. getService adds
 * SecureRandom selectors named RandomSM2PubKey followed by a number on demand, and the SM2 key
 * pair generator reads such a selector's number to choose the pair from sm2Pair. The key store
 * builds its entries once per class loader, from sm2Pair for numbers 1 to 9 and rsaPair for number
 * 1, and signs each entry's certificate with the RSA pair of number 99. The ciphers collect all
 * input and compute only in doFinal.
 */
package com.alderel.stubs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.cert.CRL;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateFactorySpi;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.math.ec.ECPoint;

import sun.security.x509.AlgorithmId;
import sun.security.x509.CertificateAlgorithmId;
import sun.security.x509.CertificateSerialNumber;
import sun.security.x509.CertificateValidity;
import sun.security.x509.CertificateVersion;
import sun.security.x509.CertificateX509Key;
import sun.security.x509.X500Name;
import sun.security.x509.X509CertImpl;
import sun.security.x509.X509CertInfo;

/**
 * Stand-in base of two device vendors' JCA providers (FishermanJCE and SwxaJCE), whose devices
 * can't be had here. It serves only what the project requests of them: a key store of the
 * device's entries (SM2 keys "SM2Key1".."SM2Key9", then the RSA key "RSAKey1", each with a
 * certificate), SM2 key pairs by key number (the same pairs as in the key store, each derived
 * from its number), SM2 signatures (SM3withSM2) and encryption, RSA encryption and SHA1withRSA,
 * random sources, X.509 certificates, and SM1, a secret algorithm no library serves, for which
 * the stand-in computes SM4 with the first 16 bytes of the key. It computes with Bouncy Castle
 * and the JDK.
 */
public abstract class VendorProvider extends Provider
{
    private static final Pattern KEY_SELECTOR = Pattern.compile("RandomSM2PubKey(\\d+)");
    private static final String PREFIX = VendorProvider.class.getName() + "$";
    private final transient Map<String, Service> selectors = new java.util.HashMap<String, Service>();

    protected VendorProvider(String name, String keyStoreType, String random)
    {
        super(name, "1.0", name + " device stand-in");
        put("KeyStore." + keyStoreType, PREFIX + "DeviceKeyStore");
        put("KeyPairGenerator.SM2", PREFIX + "Sm2KeyPairGenerator");
        put("SecureRandom." + random, PREFIX + "DeviceRandom");
        put("Signature.SM3withSM2", PREFIX + "Sm2Signature");
        put("Signature.SHA1withRSA", PREFIX + "RsaSignature");
        put("Cipher.SM2", PREFIX + "Sm2Cipher");
        put("Cipher.RSA", PREFIX + "RsaCipher");
        put("Cipher.SM1", PREFIX + "Sm1Cipher");
        put("KeyGenerator.SM1", PREFIX + "Sm1KeyGenerator");
        put("CertificateFactory.X.509", PREFIX + "X509Factory");
    }

    /** Also serves SecureRandom "RandomSM2PubKey&lt;n&gt;", the selector of SM2 key n. */
    public synchronized Service getService(String type, String algorithm)
    {
        if ("SecureRandom".equals(type) && KEY_SELECTOR.matcher(algorithm).matches())
        {
            Service s = selectors.get(algorithm);
            if (s == null)
                selectors.put(algorithm, s = new Service(this, type, algorithm, PREFIX + "DeviceRandom", null, null));
            return s;
        }
        return super.getService(type, algorithm);
    }

    /** The device's SM2 key pair of a number. */
    static KeyPair sm2Pair(int keyNum)
    {
        BigInteger d = HsmStandIn.sm2Key(keyNum);
        ECPoint q = HsmStandIn.DOMAIN.getG().multiply(d).normalize();
        Sm2PublicKey pub = new Sm2PublicKey(q.getEncoded(false));
        return new KeyPair(pub, new Sm2PrivateKey(d, pub));
    }

    /** The device's RSA key pair of a number, 1024 bits. */
    static KeyPair rsaPair(int keyNum) throws Exception
    {
        BigInteger[] k = HsmStandIn.rsaKey(keyNum, 1024);
        KeyFactory kf = KeyFactory.getInstance("RSA", "SunRsaSign");
        return new KeyPair(kf.generatePublic(new RSAPublicKeySpec(k[0], k[1])),
                kf.generatePrivate(new RSAPrivateCrtKeySpec(k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7])));
    }

    /** The SM2 point of any public key, from its X.509 encoding. */
    static ECPoint point(Key key)
    {
        byte[] enc = key.getEncoded();
        byte[] data = SubjectPublicKeyInfo.getInstance(enc).getPublicKeyData().getBytes();
        return HsmStandIn.DOMAIN.getCurve().decodePoint(data);
    }

    public static final class Sm2PublicKey implements PublicKey
    {
        private final byte[] point;

        Sm2PublicKey(byte[] point)
        {
            this.point = point;
        }

        public String getAlgorithm()
        {
            return "SM2";
        }

        public String getFormat()
        {
            return "X.509";
        }

        public byte[] getEncoded()
        {
            try
            {
                return new SubjectPublicKeyInfo(new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.840.10045.2.1"),
                        new ASN1ObjectIdentifier("1.2.156.10197.1.301")), point).getEncoded();
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Sm2PrivateKey implements PrivateKey
    {
        final BigInteger d;
        final Sm2PublicKey pub;

        Sm2PrivateKey(BigInteger d, Sm2PublicKey pub)
        {
            this.d = d;
            this.pub = pub;
        }

        public String getAlgorithm()
        {
            return "SM2";
        }

        public String getFormat()
        {
            return "RAW";
        }

        public byte[] getEncoded()
        {
            return d.toByteArray();
        }
    }

    /** SM2 key pairs by key number: initialize(n &lt;&lt; 16), or a "RandomSM2PubKey&lt;n&gt;" SecureRandom. */
    public static final class Sm2KeyPairGenerator extends KeyPairGeneratorSpi
    {
        private int keyNum = 1;

        public void initialize(int keysize, SecureRandom random)
        {
            Matcher m = random == null ? null : KEY_SELECTOR.matcher(random.getAlgorithm());
            if (m != null && m.matches())
                keyNum = Integer.parseInt(m.group(1));
            else if (keysize >= 1 << 16)
                keyNum = keysize >> 16;
        }

        public KeyPair generateKeyPair()
        {
            return sm2Pair(keyNum);
        }
    }

    public static final class DeviceRandom extends SecureRandomSpi
    {
        private final SecureRandom random = new SecureRandom();

        protected void engineSetSeed(byte[] seed)
        {
            random.setSeed(seed);
        }

        protected void engineNextBytes(byte[] bytes)
        {
            random.nextBytes(bytes);
        }

        protected byte[] engineGenerateSeed(int numBytes)
        {
            return random.generateSeed(numBytes);
        }
    }

    /** SM3withSM2 with the default user ID, signatures DER SEQUENCE { r, s }. */
    public static final class Sm2Signature extends SignatureSpi
    {
        private final ByteArrayOutputStream data = new ByteArrayOutputStream();
        private SM2Signer signer;

        protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException
        {
            signer = new SM2Signer();
            try
            {
                signer.init(false, new ECPublicKeyParameters(point(publicKey), HsmStandIn.DOMAIN));
            }
            catch (RuntimeException e)
            {
                throw new InvalidKeyException("not an SM2 public key");
            }
            data.reset();
        }

        protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException
        {
            if (!(privateKey instanceof Sm2PrivateKey))
                throw new InvalidKeyException("not a device SM2 key");
            signer = new SM2Signer();
            signer.init(true, new ParametersWithRandom(new ECPrivateKeyParameters(((Sm2PrivateKey) privateKey).d, HsmStandIn.DOMAIN),
                    new SecureRandom()));
            data.reset();
        }

        protected void engineUpdate(byte b)
        {
            data.write(b);
        }

        protected void engineUpdate(byte[] b, int off, int len)
        {
            data.write(b, off, len);
        }

        protected byte[] engineSign() throws SignatureException
        {
            byte[] m = data.toByteArray();
            data.reset();
            signer.update(m, 0, m.length);
            try
            {
                return signer.generateSignature();
            }
            catch (Exception e)
            {
                throw new SignatureException(e.getMessage());
            }
        }

        protected boolean engineVerify(byte[] sigBytes)
        {
            byte[] m = data.toByteArray();
            data.reset();
            signer.update(m, 0, m.length);
            return signer.verifySignature(sigBytes);
        }

        protected void engineSetParameter(String param, Object value)
        {
            throw new UnsupportedOperationException();
        }

        protected Object engineGetParameter(String param)
        {
            throw new UnsupportedOperationException();
        }
    }

    /** SHA1withRSA, handed on to the JDK. */
    public static final class RsaSignature extends SignatureSpi
    {
        private final Signature jdk;

        public RsaSignature() throws Exception
        {
            jdk = Signature.getInstance("SHA1withRSA", "SunRsaSign");
        }

        protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException
        {
            jdk.initVerify(publicKey);
        }

        protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException
        {
            jdk.initSign(privateKey);
        }

        protected void engineUpdate(byte b) throws SignatureException
        {
            jdk.update(b);
        }

        protected void engineUpdate(byte[] b, int off, int len) throws SignatureException
        {
            jdk.update(b, off, len);
        }

        protected byte[] engineSign() throws SignatureException
        {
            return jdk.sign();
        }

        protected boolean engineVerify(byte[] sigBytes) throws SignatureException
        {
            return jdk.verify(sigBytes);
        }

        protected void engineSetParameter(String param, Object value)
        {
            throw new UnsupportedOperationException();
        }

        protected Object engineGetParameter(String param)
        {
            throw new UnsupportedOperationException();
        }
    }

    /** Base of the ciphers here that collect their input until doFinal. */
    abstract static class BufferedCipher extends CipherSpi
    {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        /**
         * Any mode is accepted and ignored, where the JCA contract has a cipher reject a mode it
         * lacks with NoSuchAlgorithmException; Cipher.getInstance("SM1/CBC/NoPadding") therefore
         * still encrypts block by block with padding, and RSA always uses ECB with PKCS#1 padding.
         */
        protected void engineSetMode(String mode)
        {
        }

        /**
         * Any padding name is ignored in the same way: SM1 always pads, and RSA always uses PKCS#1
         * padding.
         */
        protected void engineSetPadding(String padding)
        {
        }

        /**
         * This is 16 for SM2 and RSA as well, while the JDK's RSA cipher reports a block size of
         * 0.
         */
        protected int engineGetBlockSize()
        {
            return 16;
        }

        protected int engineGetOutputSize(int inputLen)
        {
            return buffer.size() + inputLen + 256;
        }

        protected byte[] engineGetIV()
        {
            return null;
        }

        protected AlgorithmParameters engineGetParameters()
        {
            return null;
        }

        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException
        {
            engineInit(opmode, key, random);
        }

        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException
        {
            engineInit(opmode, key, random);
        }

        protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen)
        {
            buffer.write(input, inputOffset, inputLen);
            return new byte[0];
        }

        protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
        {
            buffer.write(input, inputOffset, inputLen);
            return 0;
        }

        protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) throws BadPaddingException
        {
            if (input != null)
                buffer.write(input, inputOffset, inputLen);
            byte[] data = buffer.toByteArray();
            buffer.reset();
            try
            {
                return crypt(data);
            }
            catch (BadPaddingException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new BadPaddingException(e.getMessage());
            }
        }

        protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws BadPaddingException
        {
            byte[] out = engineDoFinal(input, inputOffset, inputLen);
            System.arraycopy(out, 0, output, outputOffset, out.length);
            return out.length;
        }

        abstract byte[] crypt(byte[] data) throws Exception;
    }

    /** SM2 encryption, ciphertexts DER as in GM/T 0009. */
    public static final class Sm2Cipher extends BufferedCipher
    {
        private Key key;
        private boolean encrypt;

        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException
        {
            encrypt = opmode == Cipher.ENCRYPT_MODE || opmode == Cipher.WRAP_MODE;
            if (!encrypt && !(key instanceof Sm2PrivateKey))
                throw new InvalidKeyException("not a device SM2 key");
            this.key = key;
            buffer.reset();
        }

        byte[] crypt(byte[] data) throws Exception
        {
            return encrypt ? HsmStandIn.sm2Encrypt(point(key), data) : HsmStandIn.sm2Decrypt(((Sm2PrivateKey) key).d, data);
        }
    }

    /** RSA with PKCS#1 padding (modes ECB, 1 and 2), handed on to the JDK. */
    public static final class RsaCipher extends BufferedCipher
    {
        private Cipher jdk;

        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException
        {
            try
            {
                jdk = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
            }
            catch (Exception e)
            {
                throw new InvalidKeyException(e.getMessage());
            }
            jdk.init(opmode, key);
            buffer.reset();
        }

        byte[] crypt(byte[] data) throws Exception
        {
            return jdk.doFinal(data);
        }
    }

    /** SM1/ECB/PKCS5Padding: SM4 in its place. */
    public static final class Sm1Cipher extends BufferedCipher
    {
        private boolean encrypt;
        private byte[] key;

        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException
        {
            byte[] k = key.getEncoded();
            if (k == null || k.length < 16)
                throw new InvalidKeyException("SM1 key of 16 bytes expected");
            this.key = Arrays.copyOf(k, 16);
            encrypt = opmode == Cipher.ENCRYPT_MODE || opmode == Cipher.WRAP_MODE;
            buffer.reset();
        }

        byte[] crypt(byte[] data) throws Exception
        {
            PaddedBufferedBlockCipher c = new PaddedBufferedBlockCipher(new SM4Engine());
            c.init(encrypt, new KeyParameter(key));
            byte[] out = new byte[c.getOutputSize(data.length)];
            int n = c.processBytes(data, 0, data.length, out, 0);
            return Arrays.copyOf(out, n + c.doFinal(out, n));
        }
    }

    /** SM1 keys of 16 random bytes, whatever size is asked for. */
    public static final class Sm1KeyGenerator extends KeyGeneratorSpi
    {
        private SecureRandom random = new SecureRandom();

        protected void engineInit(SecureRandom random)
        {
            if (random != null)
                this.random = random;
        }

        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
        {
            engineInit(random);
        }

        protected void engineInit(int keysize, SecureRandom random)
        {
            engineInit(random);
        }

        protected SecretKey engineGenerateKey()
        {
            byte[] k = new byte[16];
            random.nextBytes(k);
            return new SecretKeySpec(k, "SM1");
        }
    }

    /**
     * X.509 certificates and CRLs, parsed by the "BC" provider the host registers; a certificate
     * of an SM2 key gives that key as an SM2 public key.
     */
    public static final class X509Factory extends CertificateFactorySpi
    {
        private final CertificateFactory bc;

        public X509Factory() throws Exception
        {
            bc = CertificateFactory.getInstance("X.509", "BC");
        }

        public Certificate engineGenerateCertificate(InputStream in) throws CertificateException
        {
            return new Sm2AwareCertificate((X509Certificate) bc.generateCertificate(in));
        }

        public Collection<? extends Certificate> engineGenerateCertificates(InputStream in) throws CertificateException
        {
            Collection<Certificate> certs = new ArrayList<Certificate>();
            for (Certificate c : bc.generateCertificates(in))
                certs.add(new Sm2AwareCertificate((X509Certificate) c));
            return certs;
        }

        public CRL engineGenerateCRL(InputStream in) throws java.security.cert.CRLException
        {
            return bc.generateCRL(in);
        }

        public Collection<? extends CRL> engineGenerateCRLs(InputStream in) throws java.security.cert.CRLException
        {
            return bc.generateCRLs(in);
        }
    }

    /** A certificate whose SM2 subject key comes back as an SM2 public key; the rest is the parsed one's. */
    static final class Sm2AwareCertificate extends X509Certificate
    {
        private final X509Certificate c;
        private final PublicKey sm2;

        Sm2AwareCertificate(X509Certificate c) throws CertificateException
        {
            this.c = c;
            SubjectPublicKeyInfo spki = org.bouncycastle.asn1.x509.Certificate.getInstance(c.getEncoded()).getSubjectPublicKeyInfo();
            ASN1Encodable curve = spki.getAlgorithm().getParameters();
            sm2 = curve != null && "1.2.156.10197.1.301".equals(curve.toString()) ? new Sm2PublicKey(spki.getPublicKeyData().getBytes()) : null;
        }

        public PublicKey getPublicKey() { return sm2 != null ? sm2 : c.getPublicKey(); }
        public void checkValidity() throws java.security.cert.CertificateExpiredException, java.security.cert.CertificateNotYetValidException { c.checkValidity(); }
        public void checkValidity(Date date) throws java.security.cert.CertificateExpiredException, java.security.cert.CertificateNotYetValidException { c.checkValidity(date); }
        public int getVersion() { return c.getVersion(); }
        public BigInteger getSerialNumber() { return c.getSerialNumber(); }
        public java.security.Principal getIssuerDN() { return c.getIssuerDN(); }
        public java.security.Principal getSubjectDN() { return c.getSubjectDN(); }
        public Date getNotBefore() { return c.getNotBefore(); }
        public Date getNotAfter() { return c.getNotAfter(); }
        public byte[] getTBSCertificate() throws java.security.cert.CertificateEncodingException { return c.getTBSCertificate(); }
        public byte[] getSignature() { return c.getSignature(); }
        public String getSigAlgName() { return c.getSigAlgName(); }
        public String getSigAlgOID() { return c.getSigAlgOID(); }
        public byte[] getSigAlgParams() { return c.getSigAlgParams(); }
        public boolean[] getIssuerUniqueID() { return c.getIssuerUniqueID(); }
        public boolean[] getSubjectUniqueID() { return c.getSubjectUniqueID(); }
        public boolean[] getKeyUsage() { return c.getKeyUsage(); }
        public int getBasicConstraints() { return c.getBasicConstraints(); }
        public byte[] getEncoded() throws java.security.cert.CertificateEncodingException { return c.getEncoded(); }
        public void verify(PublicKey key) throws CertificateException, java.security.NoSuchAlgorithmException, InvalidKeyException,
                java.security.NoSuchProviderException, SignatureException { c.verify(key); }
        public void verify(PublicKey key, String sigProvider) throws CertificateException, java.security.NoSuchAlgorithmException,
                InvalidKeyException, java.security.NoSuchProviderException, SignatureException { c.verify(key, sigProvider); }
        public String toString() { return c.toString(); }
        public boolean hasUnsupportedCriticalExtension() { return c.hasUnsupportedCriticalExtension(); }
        public java.util.Set<String> getCriticalExtensionOIDs() { return c.getCriticalExtensionOIDs(); }
        public java.util.Set<String> getNonCriticalExtensionOIDs() { return c.getNonCriticalExtensionOIDs(); }
        public byte[] getExtensionValue(String oid) { return c.getExtensionValue(oid); }
    }

    /** The device's key entries, read-only: SM2Key1..SM2Key9, then RSAKey1. */
    public static final class DeviceKeyStore extends KeyStoreSpi
    {
        private static Map<String, Object[]> entries;

        private static synchronized Map<String, Object[]> entries() throws Exception
        {
            if (entries == null)
            {
                KeyPair ca = rsaPair(99);
                Map<String, Object[]> m = new LinkedHashMap<String, Object[]>();
                for (int i = 1; i <= 9; i++)
                {
                    KeyPair kp = sm2Pair(i);
                    m.put("SM2Key" + i, new Object[] {kp.getPrivate(), certificate("SM2Key" + i, i, kp.getPublic(), ca)});
                }
                KeyPair rsa = rsaPair(1);
                m.put("RSAKey1", new Object[] {rsa.getPrivate(), certificate("RSAKey1", 101, rsa.getPublic(), ca)});
                entries = m;
            }
            return entries;
        }

        private static Certificate certificate(String name, int serial, PublicKey key, KeyPair ca) throws Exception
        {
            X509CertInfo info = new X509CertInfo();
            info.set(X509CertInfo.VERSION, new CertificateVersion(CertificateVersion.V3));
            info.set(X509CertInfo.SERIAL_NUMBER, new CertificateSerialNumber(serial));
            info.set(X509CertInfo.ALGORITHM_ID, new CertificateAlgorithmId(AlgorithmId.get("SHA256withRSA")));
            info.set(X509CertInfo.SUBJECT, new X500Name("CN=" + name + ",O=Device Stand-in,C=CN"));
            info.set(X509CertInfo.ISSUER, new X500Name("CN=Device Stand-in CA,O=Device Stand-in,C=CN"));
            info.set(X509CertInfo.VALIDITY, new CertificateValidity(new Date(0), new Date(4102444800000L)));
            info.set(X509CertInfo.KEY, new CertificateX509Key(key));
            X509CertImpl cert = new X509CertImpl(info);
            cert.sign(ca.getPrivate(), "SHA256withRSA");
            return cert;
        }

        private Object[] entry(String alias)
        {
            try
            {
                return entries().get(alias);
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        }

        public Key engineGetKey(String alias, char[] password)
        {
            Object[] e = entry(alias);
            return e == null ? null : (Key) e[0];
        }

        public Certificate[] engineGetCertificateChain(String alias)
        {
            Object[] e = entry(alias);
            return e == null ? null : new Certificate[] {(Certificate) e[1]};
        }

        public Certificate engineGetCertificate(String alias)
        {
            Object[] e = entry(alias);
            return e == null ? null : (Certificate) e[1];
        }

        public Date engineGetCreationDate(String alias)
        {
            return entry(alias) == null ? null : new Date(0);
        }

        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException
        {
            throw new KeyStoreException("the device key store is read-only");
        }

        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException
        {
            throw new KeyStoreException("the device key store is read-only");
        }

        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException
        {
            throw new KeyStoreException("the device key store is read-only");
        }

        public void engineDeleteEntry(String alias) throws KeyStoreException
        {
            throw new KeyStoreException("the device key store is read-only");
        }

        public Enumeration<String> engineAliases()
        {
            try
            {
                return Collections.enumeration(new ArrayList<String>(entries().keySet()));
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        }

        public boolean engineContainsAlias(String alias)
        {
            return entry(alias) != null;
        }

        public int engineSize()
        {
            try
            {
                return entries().size();
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        }

        public boolean engineIsKeyEntry(String alias)
        {
            return entry(alias) != null;
        }

        public boolean engineIsCertificateEntry(String alias)
        {
            return false;
        }

        public String engineGetCertificateAlias(Certificate cert)
        {
            for (Enumeration<String> e = engineAliases(); e.hasMoreElements();)
            {
                String alias = e.nextElement();
                if (engineGetCertificate(alias).equals(cert))
                    return alias;
            }
            return null;
        }

        public void engineStore(OutputStream stream, char[] password) throws java.io.IOException
        {
            throw new java.io.IOException("the device key store is read-only");
        }

        /**
         * The stream and the password are ignored. Loading only builds the fixed entries, so an
         * error while deriving them shows up here as an IllegalStateException rather than an
         * IOException.
         */
        public void engineLoad(InputStream stream, char[] password)
        {
            entry("SM2Key1");
        }
    }
}
