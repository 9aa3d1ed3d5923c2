package com.alderel.safeengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Properties;
import java.util.Vector;

import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.x509.X509Extension;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.junit.Test;

import com.alderel.stubs.CagStandIn;
import com.sun.net.httpserver.HttpServer;

/** getCertExtInfo: direct, in the 1.2.156.1.8888 container, and looked up at cagURL. */
public class CertExtInfoTest
{
    @Test
    public void extensionInfoComesDirectFromTheContainerOrOnline() throws Exception
    {
        Vector<DERObjectIdentifier> oids = new Vector<DERObjectIdentifier>();
        Vector<X509Extension> values = new Vector<X509Extension>();
        oids.add(new DERObjectIdentifier("1.2.156.1.8888.148"));
        // The container's inner extension under the .148 arc holds the raw octets of ID-0042,
        // which the second assertion expects back.
        values.add(new X509Extension(false, new DEROctetString("ID-0042".getBytes())));
        KeyPair kp = Certs.rsa();
        X509Certificate cert = Certs.cert("CN=ext", kp, "CN=ext", kp, 1,
                "1.2.3.4", new DERPrintableString("direct"),
                "1.2.156.1.8888", new X509Extensions(oids, values),
                "1.2.156.112570.11.206", new DERPrintableString("1"),
                "1.2.156.112570.11.205", new DERPrintableString("GEXT-1"));

        Properties data = new Properties();
        data.setProperty("GEXT-1/1.2.156.112570.11.210", "online value");
        // Port 0 lets the system pick a free port, which the settings file then names in cagURL.
        HttpServer cag = CagStandIn.start(0, data);
        try
        {
            Certs.resource("alderel.properties", ("cagURL=http://127.0.0.1:" + cag.getAddress().getPort() + "/cag\n").getBytes());
            javasafeengine jse = new javasafeengine();
            assertEquals("direct", jse.getCertExtInfo("1.2.3.4", cert));
            assertEquals("ID-0042", jse.getCertExtInfo("1.2.156.1.8888.148", cert));
            assertEquals("online value", jse.getCertExtInfo("1.2.156.112570.11.210", cert.getEncoded()));
            assertNull(jse.getCertExtInfo("1.2.156.112570.11.211", cert));
        }
        finally
        {
            cag.stop(0);
        }
    }
}
