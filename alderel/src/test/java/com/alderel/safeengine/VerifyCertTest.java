/*
 * Builds a self-signed RSA test CA and a CRL from it that revokes only serial 666. The CRL is
 * served three ways: from a local file, from a loopback HTTP server and from an in-memory LDAP
 * directory. A properties resource then points the engine at the file and the directory. Tests
 * issue user certificates with chosen serials, issuers and CRL distribution points through user().
 * They expect verifyCert and each CertIsRevoke source to return 1 for good, 0 for revoked and -1
 * when the chain or the revocation state cannot be settled. setUp must run before any test because
 * all tests share its static state, and tearDown stops both servers.
 */
package com.alderel.safeengine;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V2CRLGenerator;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alderel.stubs.LdapStandIn;
import com.sun.net.httpserver.HttpServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.Entry;

/** verifyCert: the chain, the local chains, and revocation through each source. */
public class VerifyCertTest
{
    /**
     * This name is used as issuer by the CA certificate, the CRL and the user certificates, so all
     * of them chain by name.
     */
    private static final String CA = "CN=Test CA,O=didmslocal";
    /**
     * other is a second key pair that never signs the trusted chain; certificates it signs cannot
     * link to ca.
     */
    private static KeyPair ca, other;
    private static X509Certificate caCert;
    private static byte[] chain;
    private static InMemoryDirectoryServer ldap;
    private static HttpServer http;
    /**
     * httpDP serves the CRL; missingDP is on the same server but has no registered context, so a
     * fetch fails; ldapDP points at the LDAP entry holding the same CRL.
     */
    private static String httpDP, ldapDP, missingDP;

    @BeforeClass
    public static void setUp() throws Exception
    {
        ca = Certs.rsa();
        other = Certs.rsa();
        caCert = Certs.cert(CA, ca, CA, ca, 1);
        // The trusted chain is a PKCS7 certificate path holding only the self-signed CA
        // certificate.
        chain = CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(caCert)).getEncoded("PKCS7");

        X509V2CRLGenerator g = new X509V2CRLGenerator();
        g.setIssuerDN(new X500Principal(CA));
        g.setThisUpdate(new Date());
        // 86400000 ms is 24 hours, so the CRL stays current for the whole run.
        g.setNextUpdate(new Date(System.currentTimeMillis() + 86400000L));
        g.setSignatureAlgorithm("SHA256withRSA");
        // Serial 666 is revoked with reason code 1, keyCompromise in X.509 terms; every other
        // serial counts as good.
        g.addCRLEntry(BigInteger.valueOf(666), new Date(), 1);
        final byte[] crl = g.generate(ca.getPrivate(), "BC").getEncoded();

        File local = File.createTempFile("local", ".crl");
        local.deleteOnExit();
        Files.write(local.toPath(), crl);

        // Port 0 lets the system choose a free port; the URLs below read the real port back.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every request to /ca.crl gets status 200 with the exact CRL length and the CRL bytes.
        http.createContext("/ca.crl", ex -> {
            ex.sendResponseHeaders(200, crl.length);
            ex.getResponseBody().write(crl);
            ex.close();
        });
        http.start();
        httpDP = "http://127.0.0.1:" + http.getAddress().getPort() + "/ca.crl";
        missingDP = "http://127.0.0.1:" + http.getAddress().getPort() + "/none.crl";

        // The directory also listens on a system-chosen port, read back for ldapDP and the
        // properties.
        ldap = LdapStandIn.start(0, null);
        int port = ldap.getListenPort();
        ldapDP = "ldap://127.0.0.1:" + port + "/cn=ca.crl,o=didmslocal?certificateRevocationList";
        Entry dp = new Entry("cn=ca.crl,o=didmslocal");
        dp.addAttribute("objectClass", "cRLDistributionPoint");
        dp.addAttribute("certificateRevocationList", crl);
        ldap.add(dp);
        // The cached entry's cn is the Base64 text of httpDP, with '=' escaped as '\=' because '='
        // is special in a DN value; the local LDAP source is expected to find the CRL under this
        // name, and for missingDP, which has no such entry, the test expects -1.
        Entry cached = new Entry("cn=" + java.util.Base64.getEncoder().encodeToString(httpDP.getBytes()).replace("=", "\\=")
                + ",ou=DIDMS Local CRL,o=didmslocal");
        cached.addAttribute("objectClass", "cRLDistributionPoint");
        cached.addAttribute("certificateRevocationList", crl);
        ldap.add(cached);

        // Backslashes in the file path become forward slashes because a properties file treats a
        // backslash as an escape.
        Certs.resource("alderel.properties", ("localCRL=" + local.getPath().replace("\\", "/")
                + "\nldapURL=ldap://127.0.0.1:" + port + "\nldapUser=cn=root,o=didmslocal\nldapPassword=CHANGE_ME\n").getBytes());
    }

    @AfterClass
    public static void tearDown()
    {
        // stop(0) closes the HTTP server without waiting for open exchanges.
        http.stop(0);
        ldap.shutDown(true);
    }

    private static X509Certificate user(long serial, KeyPair issuer, String issuerName, String... dps) throws Exception
    {
        DistributionPoint[] points = new DistributionPoint[dps.length];
        for (int i = 0; i < dps.length; i++)
            points[i] = new DistributionPoint(new DistributionPointName(DistributionPointName.FULL_NAME,
                    new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, dps[i]))), null, null);
        KeyPair kp = Certs.rsa();
        return dps.length == 0 ? Certs.cert("CN=user" + serial, kp, issuerName, issuer, serial)
                : Certs.cert("CN=user" + serial, kp, issuerName, issuer, serial, "2.5.29.31", new CRLDistPoint(points));
    }

    /**
     * Flag 0x01 adds the revocation check: serial 666 gives 0 with it and 1 with 0x00; a
     * certificate signed by other gives -1 from the chain check even though its point serves a
     * valid CRL.
     */
    @Test
    public void verifyCertChecksTheChainThenRevocation() throws Exception
    {
        javasafeengine jse = new javasafeengine();
        X509Certificate good = user(5, ca, CA, httpDP), revoked = user(666, ca, CA, httpDP);
        assertEquals(1, jse.verifyCert(good, chain, 0x01));
        assertEquals(0, jse.verifyCert(revoked, chain, 0x01));
        assertEquals(1, jse.verifyCert(revoked.getEncoded(), chain, 0x00));
        assertEquals(-1, jse.verifyCert(user(7, other, "CN=Other CA", httpDP), chain, 0x01));
    }

    /**
     * The SM2 chain is encoded with the BC factory; a user certificate signed by a key other than
     * the chain's CA key must give -1.
     */
    @Test
    public void sm2CertificatesVerifyAgainstTheirSm2Chain() throws Exception
    {
        KeyPair sm2Ca = Certs.sm2(11);
        X509Certificate sm2CaCert = Certs.sm2Signed("CN=SM2 CA", sm2Ca, "CN=SM2 CA", sm2Ca, 1);
        byte[] sm2Chain = CertificateFactory.getInstance("X.509", "BC").generateCertPath(Arrays.asList(sm2CaCert)).getEncoded("PKCS7");
        javasafeengine jse = new javasafeengine();
        assertEquals(1, jse.verifyCert(Certs.sm2Signed("CN=user", Certs.sm2(13), "CN=SM2 CA", sm2Ca, 2).getEncoded(), sm2Chain, 0));
        assertEquals(-1, jse.verifyCert(Certs.sm2Signed("CN=user", Certs.sm2(13), "CN=SM2 CA", Certs.sm2(12), 3).getEncoded(), sm2Chain, 0));
    }

    /**
     * All three sources must give 1 for serial 5 and 0 for serial 666; the later checks cover a
     * CRL from an unknown issuer, an unreachable point, a missing point followed by a working LDAP
     * point (which the URL source is expected to reach, giving 0), and a certificate without
     * points (-1).
     */
    @Test
    public void eachSourceTellsGoodRevokedAndUnknown() throws Exception
    {
        CertIsRevoke[] sources = {new CertIsRevokeFromLocal(), new CertIsRevokeFromLocalLdap(), new CertIsRevokeFromUrl()};
        for (CertIsRevoke source : sources)
        {
            String name = source.getClass().getSimpleName();
            assertEquals(name, 1, source.certIsRevoked(user(5, ca, CA, httpDP)));
            assertEquals(name, 0, source.certIsRevoked(user(666, ca, CA, httpDP)));
        }
        assertEquals(-1, sources[0].certIsRevoked(user(666, other, "CN=Other CA", httpDP)));
        assertEquals(-1, sources[1].certIsRevoked(user(666, ca, CA, missingDP)));
        assertEquals(-1, sources[2].certIsRevoked(user(666, ca, CA, missingDP)));
        assertEquals(0, sources[2].certIsRevoked(user(666, ca, CA, missingDP, ldapDP)));
        assertEquals(-1, sources[2].certIsRevoked(user(666, ca, CA)));
    }

    /**
     * CertChain.properties lists two local chains: chain 0 is the real chain with a CA signature
     * over its Base64 text, and chain 1 is a rogue chain that reuses that signature, which does
     * not cover its text.
     */
    @Test
    public void onlyLocalChainsWithAValidSignatureAreTrusted() throws Exception
    {
        KeyPair rogue = Certs.rsa();
        X509Certificate rogueCert = Certs.cert("CN=Rogue", rogue, "CN=Rogue", rogue, 9);
        String good = java.util.Base64.getEncoder().encodeToString(chain);
        String bad = java.util.Base64.getEncoder().encodeToString(
                CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(rogueCert)).getEncoded("PKCS7"));
        // The signature covers the bytes of the Base64 text, not the decoded chain.
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(ca.getPrivate());
        s.update(good.getBytes());
        String sign = java.util.Base64.getEncoder().encodeToString(s.sign());
        Certs.resource("CA.der", caCert.getEncoded());
        Certs.resource("CertChain.properties", ("CertChainNum=2\nCertChain0=" + good + "\nSign0=" + sign
                + "\nCertChain1=" + bad + "\nSign1=" + sign + "\n").getBytes());

        byte[] unrelated = CertificateFactory.getInstance("X.509").generateCertPath(
                Arrays.asList(Certs.cert("CN=Other CA", other, "CN=Other CA", other, 3))).getEncoded("PKCS7");
        javasafeengine jse = new javasafeengine();
        // Given a chain unrelated to either certificate, the test expects 1 for a user under ca,
        // through local chain 0, and -1 for a user under the rogue key, so chain 1 must not be
        // trusted.
        assertEquals(1, jse.verifyCert(user(5, ca, CA), unrelated, 0x00));
        assertEquals(-1, jse.verifyCert(user(6, rogue, "CN=Rogue"), unrelated, 0x00));
    }
}
