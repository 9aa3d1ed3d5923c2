/*
 * Checks how the provider's EC and RSA key classes encode themselves and how those encodings
 * convert back. Every EC test uses one fixed curve, point G, private scalar D and public point Q =
 * D·G, which sm2Spec() turns into a JCA parameter spec. The checks cover the X.509 public encoding
 * and its parsing by ECCPublicKeyChange, the EC private-key structure, and the fixed-offset byte
 * blocks built by EcKeyToByte. They also cover DaGenRsaKey's RSA byte forms, compared against keys
 * from the JDK's own generator and factory.
 */
package com.dalverio.jce.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.EllipticCurve;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.sec.ECPrivateKeyStructure;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import com.dalverio.jce.provider.ecc.EcKeyToByte;
import com.dalverio.jce.provider.ecc.EcPrivateKey;
import com.dalverio.jce.provider.ecc.EcPublicKey;
import com.dalverio.jce.provider.ecc.Field;
import com.dalverio.jce.provider.util.DaGenRsaKey;
import com.dalverio.jce.security.pkcs10.ECCPublicKeyChange;

/** Key encodings and ECCPublicKeyChange. */
public class KeyEncodingsTest {

	private static final BigInteger P = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);
	private static final BigInteger A = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16);
	private static final BigInteger B = new BigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", 16);
	private static final BigInteger N = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);
	/**
	 * G is decoded from its uncompressed hex form on the curve over P with coefficients A and B.
	 */
	private static final ECPoint G = new ECCurve.Fp(P, A, B).decodePoint(Hex.decode(
			"0432C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0"));
	private static final BigInteger D = new BigInteger("3945208F7B2144B13F36E38AC6D39F95889393692860B51A42FB81EF4DF7C5B8", 16);
	/**
	 * Q is computed from D, so the public and private keys used below always belong together.
	 */
	private static final ECPoint Q = G.multiply(D);

	private static ECParameterSpec sm2Spec() {
		// The project's Field class carries P together with the other two values. The spec uses N
		// as the order and passes 1 as the cofactor.
		EllipticCurve curve = new EllipticCurve(new Field(P, BigInteger.valueOf(1792), 7), A, B);
		return new ECParameterSpec(curve, new java.security.spec.ECPoint(G.getX().toBigInteger(),
				G.getY().toBigInteger()), N, 1);
	}

	@Test
	public void ecPublicKeyEncodingConvertsBack() throws Exception {
		BigInteger qx = Q.getX().toBigInteger(), qy = Q.getY().toBigInteger();
		byte[] enc = new EcPublicKey(sm2Spec(), qx, qy).getEncoded();
		SubjectPublicKeyInfo spki = new SubjectPublicKeyInfo((ASN1Sequence) ASN1Object.fromByteArray(enc));
		// 1.2.840.10045.2.1 is the standard OID for an EC public key. The parameters hold only a
		// curve OID, so the curve is named rather than spelled out.
		assertEquals("1.2.840.10045.2.1", spki.getAlgorithmId().getObjectId().getId());
		assertEquals("1.2.156.10197.1.301", spki.getAlgorithmId().getParameters().toString());

		// ECCPublicKeyChange must read the point back out of the SubjectPublicKeyInfo unchanged.
		java.security.interfaces.ECPublicKey back = (java.security.interfaces.ECPublicKey) new ECCPublicKeyChange(spki).getPublicKey();
		assertEquals(qx, back.getW().getAffineX());
		assertEquals(qy, back.getW().getAffineY());

		// A 49-byte point: the leading 4 marks an uncompressed point, followed by 24 bytes of x
		// ending in 5 and 24 bytes of y ending in 6. The coordinates are therefore 5 and 6.
		byte[] q192 = new byte[49];
		q192[0] = 4;
		q192[24] = 5;
		q192[48] = 6;
		// The same algorithm identifier with this shorter point must still parse, so the
		// coordinate length follows the point's size rather than being fixed at 32 bytes.
		back = (java.security.interfaces.ECPublicKey) new ECCPublicKeyChange(
				new SubjectPublicKeyInfo(spki.getAlgorithmId(), q192)).getPublicKey();
		assertEquals(BigInteger.valueOf(5), back.getW().getAffineX());
		assertEquals(BigInteger.valueOf(6), back.getW().getAffineY());
	}

	@Test
	public void ecPrivateKeyEncodesAsEcPrivateKeyStructure() throws Exception {
		EcPrivateKey key = new EcPrivateKey(sm2Spec(), Q.getX().toBigInteger(), Q.getY().toBigInteger(), D);
		// The private encoding must parse as an EC private key structure holding D and Q's encoded
		// point.
		ECPrivateKeyStructure st = new ECPrivateKeyStructure((ASN1Sequence) ASN1Object.fromByteArray(key.getEncoded()));
		assertEquals(D, st.getKey());
		assertArrayEquals(Q.getEncoded(), st.getPublicKey().getBytes());
	}

	@Test
	public void ecKeyBlocksLayTheKeyOutForTheDevice() throws Exception {
		BigInteger qx = Q.getX().toBigInteger(), qy = Q.getY().toBigInteger();
		byte[] pri = EcKeyToByte.getBytePrivateKey(new EcPrivateKey(sm2Spec(), qx, qy, D));
		byte[] pub = EcKeyToByte.getBytePublicKey(new EcPublicKey(sm2Spec(), qx, qy));
		// The 292-byte private block is the 260-byte public block followed by 32 bytes of D, as
		// the following checks show.
		assertEquals(292, pri.length);
		assertEquals(260, pub.length);
		byte[] head = new byte[260];
		System.arraycopy(pri, 0, head, 0, 260);
		assertArrayEquals(head, pub);
		// Offsets the checks pin down: P at bytes 0 to 31, zeros at 160 to 191, qx at 196 to 227,
		// and D at 260 to 291.
		assertEquals(P, new BigInteger(1, java.util.Arrays.copyOfRange(pri, 0, 32)));
		assertEquals(BigInteger.ZERO, new BigInteger(1, java.util.Arrays.copyOfRange(pri, 160, 192)));
		assertEquals(qx, new BigInteger(1, java.util.Arrays.copyOfRange(pri, 196, 228)));
		assertEquals(D, new BigInteger(1, java.util.Arrays.copyOfRange(pri, 260, 292)));
	}

	@Test
	public void rsaKeyBytesRoundTrip() throws Exception {
		// The reference key comes from the JDK's default RSA generator, not from the device.
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(1024);
		KeyPair kp = kpg.generateKeyPair();
		RSAPrivateCrtKey jdk = (RSAPrivateCrtKey) kp.getPrivate();

		byte[] pri = DaGenRsaKey.getPrikeyBytes(jdk);
		// Each byte form must survive conversion to the struct form and back unchanged.
		assertArrayEquals(pri, DaGenRsaKey.Struct2PrivateKey(DaGenRsaKey.PrivateKey2Struct(pri)));
		byte[] pub = DaGenRsaKey.getPubkeyBytes(kp.getPublic());
		assertArrayEquals(pub, DaGenRsaKey.Struct2PublicKey(DaGenRsaKey.PublicKey2Struct(pub)));

		// getkpfrombyte rebuilds a key pair from the private bytes alone. Its modulus, exponents
		// and CRT coefficient must match the JDK key.
		KeyPair back = DaGenRsaKey.getkpfrombyte(1024, pri);
		RSAPrivateCrtKey raw = (RSAPrivateCrtKey) back.getPrivate();
		assertEquals(jdk.getModulus(), raw.getModulus());
		assertEquals(jdk.getPrivateExponent(), raw.getPrivateExponent());
		assertEquals(jdk.getCrtCoefficient(), raw.getCrtCoefficient());
		assertEquals(jdk.getPublicExponent(), ((RSAPublicKey) back.getPublic()).getPublicExponent());

		KeyFactory kf = KeyFactory.getInstance("RSA");
		// The standard encodings of the rebuilt keys must parse in the JDK into keys equal to the
		// originals.
		assertEquals(jdk, kf.generatePrivate(new PKCS8EncodedKeySpec(raw.getEncoded())));
		assertEquals(kp.getPublic(), kf.generatePublic(new X509EncodedKeySpec(back.getPublic().getEncoded())));
	}
}
