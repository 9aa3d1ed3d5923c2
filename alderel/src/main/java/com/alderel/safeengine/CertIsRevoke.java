package com.alderel.safeengine;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;

/**
 * A source that tells whether a certificate is revoked: certIsRevoked returns 1 when the
 * certificate is good, 0 when it is revoked and -1 when the source can't tell. The sources read
 * their settings from alderel.properties on the class path.
 */
public abstract class CertIsRevoke
{
    public abstract int certIsRevoked(X509Certificate cert);

    /**
     * @return 1 good, 0 revoked, -1 when there is no CRL or it is not of the certificate's issuer
     */
    protected static int check(X509CRL crl, X509Certificate cert)
    {
        if (crl == null || !crl.getIssuerX500Principal().equals(cert.getIssuerX500Principal()))
            return -1;
        return crl.isRevoked(cert) ? 0 : 1;
    }

    protected static X509CRL toCRL(byte[] data) throws Exception
    {
        return (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(data));
    }

    protected static String setting(String key)
    {
        Properties prop = new Properties();
        try
        {
            InputStream in = CertIsRevoke.class.getClassLoader().getResourceAsStream("alderel.properties");
            prop.load(in);
            in.close();
        }
        catch (Exception e)
        {
            return null;
        }
        return prop.getProperty(key);
    }

    /**
     * @return the URIs of the certificate's CRL distribution points
     */
    protected static List<String> distributionPoints(X509Certificate cert)
    {
        List<String> urls = new ArrayList<String>();
        byte[] ext = cert.getExtensionValue("2.5.29.31");
        if (ext == null)
            return urls;
        try
        {
            byte[] value = ((DEROctetString) ASN1Object.fromByteArray(ext)).getOctets();
            DistributionPoint[] points = CRLDistPoint.getInstance(ASN1Object.fromByteArray(value)).getDistributionPoints();
            for (int i = 0; i < points.length; i++)
            {
                DistributionPointName name = points[i].getDistributionPoint();
                if (name == null || name.getType() != DistributionPointName.FULL_NAME)
                    continue;
                GeneralName[] names = GeneralNames.getInstance(name.getName()).getNames();
                for (int j = 0; j < names.length; j++)
                {
                    if (names[j].getTagNo() == GeneralName.uniformResourceIdentifier)
                        urls.add(DERIA5String.getInstance(names[j].getName()).getString());
                }
            }
        }
        catch (Exception e)
        {
        }
        return urls;
    }
}
