/*
 * Tests CertificateGenerator and InstallCertificateReply with RSA keys from the default JDK
 * providers. issue() builds a signed certificate with many extensions, writes it with getCertB64
 * and parses it back with the JDK's X.509 CertificateFactory, so assertions see what a standard
 * parser reads. One test checks those extensions; the other installs a CA-issued reply into a JKS
 * file in a temporary folder and reloads it.
 */
package com.dalverio.jce.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.dalverio.jce.security.util.CertificateGenerator;
import com.dalverio.jce.security.util.InstallCertificateReply;

import sun.security.x509.X500Name;

/** CertificateGenerator and InstallCertificateReply. */
public class CertificateToolsTest {

	/**
	 * JUnit makes a new folder for each test and deletes it afterwards, so the key store and reply
	 * files never outlive the test.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private static KeyPair rsa() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(1024);
		return kpg.generateKeyPair();
	}

	private static X509Certificate issue(String subject, KeyPair subjectKeys, String issuer, KeyPair issuerKeys)
			throws Exception {
		CertificateGenerator gen = new CertificateGenerator();
		gen.setSubject(new X500Name(subject));
		gen.setIssuer(new X500Name(issuer));
		gen.setPublicKey(subjectKeys.getPublic());
		// Signed with the issuer's private key while carrying the subject's public key; passing
		// one pair for both gives a self-signed certificate.
		gen.setPrivateKey(issuerKeys.getPrivate());
		gen.setSignatureAlgorithm("SHA256withRSA");
		gen.setSignatureProvider("SunRsaSign");
		// The extensions test expects this byte in the serial number's bits above position 120,
		// the top byte of a 16-byte serial.
		gen.setSerialNumberHead((byte) 0x9A);
		gen.setNotBefore(new Date(System.currentTimeMillis() - 60000));
		gen.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
		gen.setKeyUsage_digital_signature(true);
		gen.setBasicConstraints_ca(false);
		gen.setWriteSubjectKeyIdentifier(true);
		gen.setAuthorityKeyId_PublicKey(issuerKeys.getPublic());
		gen.setAuthorityKeyId_X500Name("DN", issuer);
		gen.setAuthorityKeyId_certSerialNumber(BigInteger.ONE);
		gen.setSubjectAlternativeName("EMAIL", "user@example.com");
		gen.setIssuerAlternativeName("DNS", "ca.example.com");
		gen.setExtKeyUsage_clientAuth(true);
		gen.setCertficatePolicie("1.2.3.4", "http://example.com/cps");
		gen.addCustomExt("1.2.156.1.8888", false, "custom");
		ByteArrayOutputStream pem = new ByteArrayOutputStream();
		gen.getCertB64(pem);
		return (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(pem.toByteArray()));
	}

	@Test
	public void generatedCertificateCarriesItsExtensions() throws Exception {
		KeyPair ca = rsa(), user = rsa();
		X509Certificate cert = issue("CN=user,O=jce", user, "CN=ca,O=jce", ca);
		// verify throws if the signature does not check against the CA's public key.
		cert.verify(ca.getPublic());
		assertEquals(3, cert.getVersion());
		assertEquals(0x9A, cert.getSerialNumber().shiftRight(120).intValue());
		// Index 0 of the key usage array is the digitalSignature bit.
		assertTrue(cert.getKeyUsage()[0]);
		assertEquals("[1.3.6.1.5.5.7.3.2]", cert.getExtendedKeyUsage().toString());
		// Each alternative-name entry is a list of type and value, so get(1) is the name itself.
		assertEquals("user@example.com", cert.getSubjectAlternativeNames().iterator().next().get(1));
		assertEquals("ca.example.com", cert.getIssuerAlternativeNames().iterator().next().get(1));
		assertTrue(cert.getNonCriticalExtensionOIDs().contains("2.5.29.35"));
		assertTrue(cert.getNonCriticalExtensionOIDs().contains("2.5.29.32"));
		assertTrue(cert.getExtensionValue("1.2.156.1.8888") != null);
	}

	@Test
	public void replyReplacesTheKeyStoreChain() throws Exception {
		KeyPair ca = rsa(), user = rsa();
		KeyStore ks = KeyStore.getInstance("JKS");
		// load(null, null) gives an empty key store to fill.
		ks.load(null, null);
		ks.setKeyEntry("me", user.getPrivate(), "pw".toCharArray(),
				new X509Certificate[] { issue("CN=me", user, "CN=me", user) });
		File store = dir.newFile("store.jks");
		try (FileOutputStream out = new FileOutputStream(store)) {
			ks.store(out, "pw".toCharArray());
		}
		// The reply certifies the same user key but is issued by the CA, so only the certificate
		// should change.
		X509Certificate reply = issue("CN=me", user, "CN=ca", ca);
		File replyFile = dir.newFile("reply.cer");
		try (FileOutputStream out = new FileOutputStream(replyFile)) {
			out.write(reply.getEncoded());
		}

		// Given the store path, its password, null, the alias and the reply file path, the install
		// must report success.
		assertTrue(new InstallCertificateReply().installReply(store.getPath(), "pw", null, "me", replyFile.getPath()));

		KeyStore back = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream(store)) {
			back.load(in, "pw".toCharArray());
		}
		// After reloading from disk the alias must hold the reply certificate and still the
		// original private key.
		assertArrayEquals(reply.getEncoded(), back.getCertificate("me").getEncoded());
		assertEquals(user.getPrivate(), back.getKey("me", "pw".toCharArray()));
	}
}
