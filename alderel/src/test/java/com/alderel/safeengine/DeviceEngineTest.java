package com.alderel.safeengine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.BindException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alderel.stubs.HsmStandIn;

/** javasafeengine's SM2 signatures and envelopes by provider table and verifySignSM2 by key number on DatechCrypto, against the HSM stand-in. */
public class DeviceEngineTest
{
    private static final byte[] DATA = "data signed on the device".getBytes();

    @BeforeClass
    public static void hsm() throws Exception
    {
        try
        {
            HsmStandIn.start(6006, "abc");
        }
        catch (BindException e)
        {
            // already served on this machine
        }
    }

    /** A certificate of the device's SM2 key n. */
    private static byte[] sm2Cert(int n) throws Exception
    {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("SM2", "DatechCrypto");
        // The 7 and the EccKey pattern match the DatechCrypto row of the provider table.
        kpg.initialize(7, SecureRandom.getInstance("EccKey" + n, "DatechCrypto"));
        ECPublicKey pub = (ECPublicKey) kpg.generateKeyPair().getPublic();
        byte[] point = new byte[65];
        point[0] = 4;
        byte[] x = pub.getW().getAffineX().toByteArray(), y = pub.getW().getAffineY().toByteArray();
        // Each coordinate is right-aligned into 32 bytes after the 04 prefix. A 33-byte x with a
        // sign byte is copied from offset 1 to point[1], and a 31-byte x lands at point[2],
        // leaving point[1] zero.
        System.arraycopy(x, Math.max(0, x.length - 32), point, 33 - Math.min(32, x.length), Math.min(32, x.length));
        System.arraycopy(y, Math.max(0, y.length - 32), point, 65 - Math.min(32, y.length), Math.min(32, y.length));
        return Certs.sm2Cert("CN=device key " + n, point);
    }

    @Test
    public void deviceSignaturesVerifyOnTheDeviceAndInSoftware() throws Exception
    {
        javasafeengine jse = new javasafeengine();
        byte[] sig = jse.signSM2withProvider("DatechCrypto", DATA, 4);
        // The same signature must pass three ways: on the device by key number, by the table's
        // algorithm name, and in software from a certificate of key 4. Key 3 and changed data must
        // fail.
        assertTrue(jse.verifySignSM2withProvider("DatechCrypto", 4, DATA, sig));
        assertTrue(jse.verifySignSM2("SM3WithSM2", "DatechCrypto", 4, DATA, sig));
        assertTrue(jse.verifySignSM2(DATA, sig, sm2Cert(4)));
        assertFalse(jse.verifySignSM2withProvider("DatechCrypto", 3, DATA, sig));
        assertFalse(jse.verifySignSM2("SM3WithSM2", "DatechCrypto", 4, "other data".getBytes(), sig));
    }

    @Test
    public void signsWithADeviceRsaKeyByName() throws Exception
    {
        byte[] sig = new javasafeengine().sign(DATA, "RsaKey3", "SHA1withRSA", "DatechCrypto");
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "DatechCrypto");
        // Regenerating with the RsaKey3 SecureRandom is expected to yield that device key's public
        // key, which SunRsaSign then verifies in software.
        kpg.initialize(1024, SecureRandom.getInstance("RsaKey3", "DatechCrypto"));
        java.security.Signature v = java.security.Signature.getInstance("SHA1withRSA", "SunRsaSign");
        v.initVerify(kpg.generateKeyPair().getPublic());
        v.update(DATA);
        assertTrue(v.verify(sig));
    }

    @Test
    public void envelopesOpenWithTheDeviceKey() throws Exception
    {
        javasafeengine jse = new javasafeengine();
        KeyPair ca = Certs.rsa();
        X509Certificate cert = Certs.cert("CN=recipient", Certs.rsa(), "CN=Issuing CA,O=didmslocal", ca, 77);
        byte[] plain = new byte[200];
        new java.util.Random(5).nextBytes(plain);
        for (String alg : new String[] {"SM1", "SM4"})
        {
            // Each envelope is sealed to the certificate and opened with device key 3, for SM1 and
            // then SM4 content encryption.
            byte[] env = jse.encodeEnvelopeSM2_P7withProvider(plain, cert.getEncoded(), 3, "DatechCrypto", alg);
            assertArrayEquals(alg, plain, jse.decodeEnvelopeSM2_P7withProvider(env, 3, "DatechCrypto", alg));
            EnvelopedData data = EnvelopedData.getInstance(ContentInfo.getInstance(ASN1Object.fromByteArray(env)).getContent());
            // A RecipientInfo's second element is its recipient identifier. The test expects an
            // issuer-and-serial form naming the certificate's issuer and serial 77.
            IssuerAndSerialNumber recipient = IssuerAndSerialNumber.getInstance(
                    ((ASN1Sequence) data.getRecipientInfos().getObjectAt(0)).getObjectAt(1));
            assertArrayEquals(cert.getIssuerX500Principal().getEncoded(), recipient.getName().getEncoded());
            assertEquals(cert.getSerialNumber(), recipient.getSerialNumber().getValue());
        }
    }
}
