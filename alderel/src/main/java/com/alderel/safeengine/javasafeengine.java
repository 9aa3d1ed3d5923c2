package com.alderel.safeengine;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertPath;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInputStream;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.asn1.x509.X509Extension;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Base64;

import com.dalverio.jce.provider.md.SM3Digest;

public class javasafeengine
{
    private int m_verifyTimeout;
    private String local_url;
    private int block = 1048576;
    private static final String K_PROVIDER_NAME_DEAN = "DatechCrypto";

    public javasafeengine()
    {
        m_verifyTimeout = 5000;
    }

    private static final Map<String, javasafeengine> jseMap = new Hashtable<String, javasafeengine>();

    
    /**
     * 
     * This method is offers one mechanism for get a
     * javasafeengine instance
     * 
     * @return A instance of javasafeengine
     * 
     */
    public static javasafeengine getInstance()
    {
        if (jseMap.isEmpty())
        {
            javasafeengine jse = new javasafeengine();
            jseMap.put("javasafeengine", jse);
        }
        else
        {
            return jseMap.get("javasafeengine");
        }
        return jseMap.get("javasafeengine");
    }

    private void printErr(String sInfo, Exception e)
    {
        String sErr = null;

        if (sInfo != null)
            sErr = sInfo;
        System.err.println(sErr);

        if (e != null)
        {
            e.printStackTrace();
        }

        System.out.println();
    }

    private static char[] map1 = new char[64];
    static
    {
        int i = 0;
        for (char c = 'A'; c <= 'Z'; c++)
            map1[i++] = c;
        for (char c = 'a'; c <= 'z'; c++)
            map1[i++] = c;
        for (char c = '0'; c <= '9'; c++)
            map1[i++] = c;
        map1[i++] = '+';
        map1[i++] = '/';
    }

    private static byte[] map2 = new byte[128];
    static
    {
        for (int i = 0; i < map2.length; i++)
            map2[i] = -1;
        for (int i = 0; i < 64; i++)
            map2[map1[i]] = (byte) i;
    }

    
    /**
     * This method offer one mechanism to encode binary data with BASE64 scheme
     * 
     * @param in
     *            The binary data to be encoded
     * @return A string value which is the BASE64 scheme data of input data
     * 
     */
    public String base64Encode(byte[] in)
    {
        java.util.Base64.Encoder oB64 = java.util.Base64.getMimeEncoder();
        String sRet = null;
        sRet = oB64.encodeToString(in);
        if (sRet == null)
            printErr("base64Encode error.", null);
        return sRet;
    }

    
    /**
     * This method offer one mechanism to decode BASE64 scheme data
     * 
     * @param in
     *            The string format BASE64 data to be decode. eg.
     *            GZA3cNKtNasCBnbtvnBgMw==
     * @return A byte array of decoded binary data
     * 
     */
    public byte[] base64Decode(String in)
    {
        java.util.Base64.Decoder oB64 = java.util.Base64.getMimeDecoder();
        byte[] bRet = null;
        try
        {
            bRet = oB64.decode(in);
        }
        catch (Exception e)
        {
            printErr("base64Decode error:", e);
        }

        return bRet;
    }

    
    /**
     * This method offer one mechanism for get a certificate from KeyStore instance
     * 
     * @param oStore
     *            The KeyStore instance from which to return the certificate
     * @param sAlias
     *            The alias name of certificate in the KeyStore
     * @param sPin
     *            The operate password of certificate
     * @return A Certificate instance if successful; <code>null</code> otherwise
     * 
     */
    public Certificate getCertFromStore(KeyStore oStore, String sAlias, String sPin)
    {
        Certificate oCert = null;
        KeyStore.TrustedCertificateEntry oEntry = null;
        boolean jEn = false;
        try
        {
            jEn = oStore.isCertificateEntry(sAlias);
        }
        catch (Exception e)
        {
            printErr("getCertFromStore isCertificateEntry error:", e);
            return null;
        }

        if (jEn)
        {
            try
            {
                oEntry = (KeyStore.TrustedCertificateEntry) oStore.getEntry(sAlias, null);
            }
            catch (Exception e)
            {
                try
                {
                    oEntry = (KeyStore.TrustedCertificateEntry) oStore.getEntry(sAlias, new KeyStore.PasswordProtection(sPin.toCharArray()));
                }
                catch (Exception e1)
                {
                    printErr("getCertFromStore certificate entry error:", e1);
                    return null;
                }
            }
            oCert = oEntry.getTrustedCertificate();
        }
        else
        {
            try
            {
                oCert = oStore.getCertificate(sAlias);
            }
            catch (Exception e1)
            {
                printErr("getCertFromStore error:", e1);
            }
        }

        return oCert;
    }

    
    /**
     * This method offer one mechanism to get JCA KeyStore instance
     * 
     * @param sStoreType
     *            The type of key store.Accepted value <code>JKS</code>,
     *            <code>PKCS12</code>,<code>UKEYER</code>
     * @param sProviderName
     *            The name of jce provider
     * @param sStoreName
     *            File name of key store.Constant '<code>NONE</code>':For the
     *            cartarrdidge-type key store,feed <code>NONE<code>;For
     *            token-type key store,the name of token
     * @param sStorePin
     *            The key store operate passward
     * @return A KeyStore instance if successful; <code>null</code> otherwise
     * 
     */
    public KeyStore getKeyStore(String sStoreType, String sProviderName, String sStoreName, String sStorePin) {
        KeyStore oKeyStoreToken = null;

        try {
            if (sStoreType.equals("PKCS12")) {
                oKeyStoreToken = KeyStore.getInstance("PKCS12");
            } else {
                oKeyStoreToken = KeyStore.getInstance(sStoreType, sProviderName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            printErr("getKeyStore error:", e);
        }

        try {
            if ((sStoreName == null) || sStoreName.equalsIgnoreCase("") || sStoreName.equalsIgnoreCase("NONE")) {
                oKeyStoreToken.load(null, sStorePin.toCharArray());
            } else {
                oKeyStoreToken.load(new FileInputStream(sStoreName), sStorePin.toCharArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            printErr("getKeyStore load error:", e);
            return null;
        }
        return oKeyStoreToken;
    }

    
    /**
     * This method offer one mechanism to get a aliase list from KeyStore
     * instance
     * 
     * @param oStore
     *            The KeyStore instance
     * 
     * @return A Enumeration instance which contains all alias name in the
     *         KeyStore;<code>null</code> if error occur.
     * 
     */
    public Enumeration getAliasEnum(KeyStore oStore)
    {
        Enumeration eNum = null;
        try
        {
            eNum = oStore.aliases();
        }
        catch (Exception e)
        {
            printErr("getAliasEnum error:", e);
        }
        return eNum;
    }

    
    /**
     * This method offer one mechanism to get a private key from KeyStore
     * instance
     * 
     * @param oStore
     *            The KeyStore instance
     * @param sAlias
     *            The alias name of private key
     * @param sKeyPin
     * 
     * @return A Key instance which is the object of private key;
     *         <code>null</code> if error occur.
     * 
     */
    public Key getPrivateKeyFromStore(KeyStore oStore, String sAlias, String sKeyPin)
    {
        Key oKey = null;
        try
        {
            oKey = oStore.getKey(sAlias, sKeyPin.toCharArray());
        }
        catch (Exception e)
        {
            printErr("getPrivateKeyFromStore error:", e);
        }
        return oKey;
    }

    
    /**
     * This method offer one mechanism to get a public key from KeyStore
     * instance
     * 
     * @param oStore
     *            The KeyStore instance
     * @param sAlias
     *            The alias name of public key
     * 
     * @return A Key instance which is the object of public key;
     *         <code>null</code> if error occur.
     * 
     */
    public Key getPublicKeyFromStore(KeyStore oStore, String sAlias)
    {
        Key oKey = null;
        try
        {
            oKey = oStore.getCertificate(sAlias).getPublicKey();
        }
        catch (Exception e)
        {
            printErr("getPublicKeyFromStore error:", e);
        }
        return oKey;
    }

    
    /**
     * This method offer one mechanism to get a certificate item' value from
     * certificate
     * 
     * @param 
     * 			  itemNO  1 - Version
     *                     2 - Serialnumber
     *                     3 - Signature
     *                     4 - Issuer:Country
     *                     5 - Issuer:Organize
     *                     6 - Issuer:OrganizeUnit
     *                     7 - Issuer:Province/City
     *                     8 - Issuer:CN
     *                     9 - Issuer:Loc
     *                     10 - Issuer:E-mail
     *                     11 - Not Before
     *                     12 - Not After
     *                     13 - Subject:Country
     *                     14 - Subject:Organize
     *                     15 - Subject:OrganizeUnit
     *                     16 - Subject:Province/City
     *                     17 - Subject:CN
     *                     18 - Subject:Loc 
     *                     19 - Subject:E-mail
     *                     20 - Subject:PublicKeyInfo
     *                     21 - Subject:phoneNumber
     * @param bcert
     *            A byte array of certificate to be queried
     * 
     * @return A string value of a item
     * 
     */
    public String getCertDetail(int itemNo, byte[] bcert) throws java.lang.Exception{
		ASN1InputStream asn1Input=new ASN1InputStream(new ByteArrayInputStream(bcert));
		DERObject asn1X509= asn1Input.readObject();
		String retval="";
		
		X509CertificateStructure x509=X509CertificateStructure.getInstance(asn1X509);
		
		if(itemNo==1)//获取版本号
		{
			retval=Integer.toString(x509.getVersion());	
		}else if(itemNo==2)//获取序列号
		{
			retval=x509.getSerialNumber().getValue().toString(16);
		}else if(itemNo==3)//获取签名算法
		{
			retval=x509.getSignatureAlgorithm().getObjectId().getId();
		}else if(itemNo==4)//获取证书颁发者信息——国家
		{
			Vector countrys=x509.getIssuer().getValues(X509CertificateStructure.countryName);
			if(countrys!=null && countrys.size()>0)
			{
				if (countrys.get(0) != null) {
					retval = countrys.get(0).toString();
				}else {
					retval = "";
				}
			}
		}else if(itemNo==5)//获取证书颁发者信息——组织
		{
			Vector companys=x509.getIssuer().getValues(X509CertificateStructure.organization);
			if(companys!=null && companys.size()>0)
			{
				if(companys.get(0) != null) {
					retval = companys.get(0).toString();
				}else{
					retval = "";
				}
			}
		}else if(itemNo==6)//获取证书颁发者信息——部门
		{
			Vector depts=x509.getIssuer().getValues(X509CertificateStructure.organizationalUnitName);
			if(depts!=null && depts.size()>0)
			{
				if(depts.get(0) != null) {
					retval = depts.get(0).toString();
				}else {
					retval = "";
				}
			}
		}else if(itemNo==7)//获取证书颁发者信息——省/市
		{
			Vector stateOrProvinceNames=x509.getIssuer().getValues(X509CertificateStructure.stateOrProvinceName);
			if(stateOrProvinceNames!=null && stateOrProvinceNames.size()>0)
			{
				if(stateOrProvinceNames.get(0)!=null) {
					retval = stateOrProvinceNames.get(0).toString();
				}else {
					retval = "";
				}
			}
		}else if(itemNo==8)//获取证书颁发者信息——通用名称
		{
			Vector cns=x509.getIssuer().getValues(X509CertificateStructure.commonName);
			if(cns!=null && cns.size()>0)
			{
				if (cns.get(0) != null) {
					retval = cns.get(0).toString();
				}else {
					retval = "";
				}
			}
		}else if(itemNo==9)//获取证书颁发者信息——地区
		{
			Vector citys=x509.getIssuer().getValues(X509CertificateStructure.localityName);
			if(citys!=null && citys.size()>0)
			{
				if(citys.get(0)!=null) {
					retval = citys.get(0).toString();
				}else {
					retval = "";
				}
			}
		}else if(itemNo==10)//获取证书颁发者信息——邮件地址
		{
			Vector emails=x509.getIssuer().getValues(X509CertificateStructure.pkcs_9_at_emailAddress);
			if(emails!=null && emails.size()>0)
			{
				if(emails.get(0)!=null) {
					retval = emails.get(0).toString();
				}else {
					retval = "";
				}
			}
		}else if(itemNo==11)//获取开始时间
		{
			retval=x509.getStartDate().getTime();
		}else if(itemNo==12)//获取结束时间
		{
			retval=x509.getEndDate().getTime();
		}
		else if(itemNo==13)//获取证书使用者信息——国家
		{
			Vector countrys=x509.getSubject().getValues(X509CertificateStructure.countryName);
			if(countrys!=null && countrys.size()>0)
			{
				if(countrys.get(0)!=null) {
					retval = countrys.get(0).toString();
				}else {
					retval = "";
				}
			}
		}
		else if(itemNo==14)//获取证书使用者信息——组织
		{
			Vector companys=x509.getSubject().getValues(X509CertificateStructure.organization);
			if(companys!=null && companys.size()>0)
			{
				if(companys.get(0)!=null) {
					retval = companys.get(0).toString();
				}else {
					retval = "";
				}
			}
		}
		else if(itemNo==15)//获取证书使用者信息——部门
		{
			Vector depts=x509.getSubject().getValues(X509CertificateStructure.organizationalUnitName);
			if(depts!=null && depts.size()>0)
			{
				if(depts.get(0)!=null) {
					retval = depts.get(0).toString();
				}else {
					retval = "";
				}
			}
		}else if(itemNo==16)//获取证书使用者信息——省/市
		{
			Vector stateOrProvinceNames=x509.getSubject().getValues(X509CertificateStructure.stateOrProvinceName);
			if(stateOrProvinceNames!=null && stateOrProvinceNames.size()>0)
			{
				if(stateOrProvinceNames.get(0)!=null) {
					retval = stateOrProvinceNames.get(0).toString();
				}else {
					retval = "";
				}
			}
		}else if(itemNo==17)//获取证书使用者信息——通用名称
		{
			Vector cns=x509.getSubject().getValues(X509CertificateStructure.commonName);
			if(cns!=null && cns.size()>0)
			{
				if (cns.get(0)!=null) {
					retval = cns.get(0).toString();
				}else {
					retval = "";
				}
			}
		}else if(itemNo==18)//获取证书使用者信息——地区
		{
			Vector citys=x509.getSubject().getValues(X509CertificateStructure.localityName);
			if(citys!=null && citys.size()>0)
			{
				if (citys.get(0)!=null) {
					retval = citys.get(0).toString();
				}else {
					retval = "";
				}
			}
		}else if(itemNo==19)//获取证书使用者信息——邮件地址
		{
			Vector emails=x509.getSubject().getValues(X509CertificateStructure.pkcs_9_at_emailAddress);
			if(emails!=null && emails.size()>0)
			{
				if(emails.get(0)!=null) {
					retval = emails.get(0).toString();
				}else {
					retval = "";
				}
			}
		}else if(itemNo==20)//获取证书使用者信息——公钥（Base64编码）
		{
			SubjectPublicKeyInfo pukinfo=x509.getSubjectPublicKeyInfo();
			byte[] byPuk=pukinfo.getPublicKeyData().getBytes();
			retval=new String(Base64.encode(byPuk));
		}else if(itemNo==21)//获取证书使用者信息——电话号码
		{
			Vector id_at_telephoneNumber=x509.getSubject().getValues(X509CertificateStructure.id_at_telephoneNumber);
			if(id_at_telephoneNumber!=null && id_at_telephoneNumber.size()>0)
			{
				if(id_at_telephoneNumber.get(0)!=null) {
					retval = id_at_telephoneNumber.get(0).toString();
				}else {
					retval = "";
				}
			}
		}
		
		return retval;
	}
    
    /**
     * This method offer one mechanism to get a certificate from byte array
     * 
     * @param bCert
     *            A byte array which contains the certificate
     * 
     * @return A Certificate instance if successful; <code>null</code> otherwise
     * 
     */
    public Certificate getCertFromBuffer(byte[] bCert)
    {
        Certificate oCert = null;
        CertificateFactory cf = null;
        ByteArrayInputStream iData = null;

        try
        {
            cf = CertificateFactory.getInstance("X.509", "BC");
        }
        catch (Exception e)
        {
            printErr("getCertFromBuffer getInstance error:", e);
            return null;
        }

        try
        {
            iData = new ByteArrayInputStream(bCert);
        }
        catch (Exception e)
        {
            printErr("getCertFromBuffer create ByteArrayInputStream error:", e);
            return null;
        }finally
        {
        	try {
        		iData.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }

        try
        {
            oCert = cf.generateCertificate(iData);
        }
        catch (Exception e)
        {
            printErr("getCertFromBuffer generate certificate error:", e);
        }

        return oCert;

    }

    
    /**
     * This method offer one mechanism to sign data with a private key using the specify algorithm
     * 
     * @param bData
     *            A byte array which contains the data to be signed
     * @param oPrivateKey
     *            A Key instance which contains the private key
     * @param sAlg
     *            The algorithm to be used
     * @param sProviderName
     *            Name of the JCE Provider save the jce implementation
     * 
     * @return A byte array contain signature generated;<code>null</code> if error occur.
     * 
     */
    public byte[] sign(byte[] bData, PrivateKey oPrivateKey, String sAlg, String sProviderName)
    {
        Signature oSig = null;
        Provider oProvider = null;
        byte[] bSign = null;

        try
        {
            oProvider = Security.getProvider(sProviderName);
        }
        catch (Exception e)
        {
            printErr("sign getProvider in sign error:", e);
        }

        if (oProvider == null)
        {
            System.out.println("no provider found in sign.");
            return null;
        }

        try
        {
            oSig = Signature.getInstance(sAlg, oProvider);
        }
        catch (Exception e)
        {
            printErr("sign getInstance error:", e);
        }

        if (oSig == null)
        {
            System.out.println("no signature found in sign.");
            return null;
        }

        try
        {
            oSig.initSign(oPrivateKey);
        }
        catch (Exception e)
        {
            printErr("sign initSign error:", e);
            return null;
        }

        try
        {
            oSig.update(bData);
        }
        catch (Exception e)
        {
            printErr("sign update error:", e);
            return null;
        }

        try
        {
            bSign = oSig.sign();
        }
        catch (Exception e)
        {
            printErr("sign sign error:", e);
        }
        return bSign;
    }

    public byte[] sign(byte[] bData, String keyName, String sAlg, String sProviderName) {
        Signature oSig = null;
        Provider oProvider = null;
        byte[] bSign = null;
		KeyPair kr = null;

        try {
            oProvider = Security.getProvider(sProviderName);
        } catch (Exception e) {
            printErr("sign getProvider in sign error:", e);
        }

        if (oProvider == null) {
            System.out.println("no provider found in sign.");
            return null;
        }

        try {
            oSig = Signature.getInstance(sAlg, oProvider);
        } catch (Exception e) {
            printErr("sign getInstance error:", e);
        }

        if (oSig == null) {
            System.out.println("no signature found in sign.");
            return null;
        }

        try {
			// keyName selects the provider-held key through its SecureRandom name
			SecureRandom secureRandom = SecureRandom.getInstance(keyName, sProviderName);
			KeyPairGenerator pg = KeyPairGenerator.getInstance("RSA", sProviderName);
            pg.initialize(1024, secureRandom);
            kr = pg.genKeyPair();
            oSig.initSign(kr.getPrivate());
        } catch (Exception e) {
            printErr("sign initSign error:", e);
            return null;
        }

        try {
            oSig.update(bData);
        } catch (Exception e) {
            printErr("sign update error:", e);
            return null;
        }

        try {
            bSign = oSig.sign();
        } catch (Exception e) {
            printErr("sign sign error:", e);
        }
        return bSign;
    }

    
    /**
     * This method offer one mechanism to sign data with a private key from KeyStore instance using the specify algorithm
     * 
     * @param bData
     *            A byte array which contains the data to be signed
     * @param oStore
     *            The KeyStore instance
     * @param sAlias
     *            The alias name of private key
     * @param sKeyPin
     *            The operate passward of private key
     * @param sAlg
     *            The algorithm to be used
     * @param sProviderName
     *            Name of the JCE Provider save the jce implementation
     * 
     * @return A byte array contain signature generated; <code>null</code> if error occur.
     * 
     */
    
    public byte[] sign(byte[] bData, KeyStore oStore, String sAlias, String sKeyPin, String sAlg, String sProviderName)
    {
        PrivateKey oPrivateKey = (PrivateKey) getPrivateKeyFromStore(oStore, sAlias, sKeyPin);
        if (oPrivateKey == null)
        {
            printErr("sign get private key from store error:", null);
            return null;
        }
        return sign(bData, oPrivateKey, sAlg, sProviderName);
    }

    
    /**
     * This method is used to verify signature
     * @param bData
     *            data to be verify
     *            
     * @param bSign
     *            bSign signature
     *
     * @param sAlg
     *            sAlg     empty or containing SM3withSM2   means   built-in SM2 verification
     *                   else                             means   verification by the JCE provider
     * @param oCert
     *            Certificate
     *           
     * @param sProviderName
     *            sProviderName      provider name
     *                     
     */
    public boolean verifySign(byte[] bData, byte[] bSign, String sAlg, Certificate oCert, String sProviderName) {
    		
    		boolean ret=false;
			boolean flag=true;
    	  	  
    	    //验签：按sAlg选择不同的算法
    		if("".equals(sAlg)||sAlg==null){
    			flag=false;
    		}else if(sAlg.contains("SM3withSM2")){
    			flag=false;
    		}else{
    			flag=true;
    		}
    		//如果签名算法为空或包含 "SM3withSM2"，走国密的验签逻辑
    		if (flag==false) {
    			try {
    				ret = verifySignSM2(bData, bSign, oCert.getEncoded());
				} catch (CertificateEncodingException e) {
					e.printStackTrace();
				}
    			return  ret;
  
    		}
    	        Signature oSig=null;
                boolean bRet=false;
                Provider oProvider=null;
                
                try{
                        oProvider=Security.getProvider(sProviderName);
                }catch(Exception e){
                        return false;
                }
                
                try{               
                        oSig=Signature.getInstance(sAlg,oProvider);
                }catch(Exception e){
                        return false;
                }
                
                try{
                        oSig.initVerify(oCert.getPublicKey());
                }catch(Exception e){
                        return false;
                }
                
                try{
                        oSig.update(bData);
                }catch(Exception e){
                        return false;
                }
                
                try{
                        bRet=oSig.verify(bSign);
                }catch(Exception e){
                }

                return bRet;           
    }

    
    /**
     * This method is used to verify the signature.
     * 
     * @param bData
     *            The content which signature generate for
     * @param bSign
     *            The signature to be verified
     * @param sAlg
     *            The algorithm to be used
     * @param bCert
     *            The signature making certificate
     * @param sProviderName
     *            Name of the JCE Provider save the jce implementation
     * 
     * @return <code>true</code> if signature if valid <code>false</code> otherwise
     * 
     */
    public boolean verifySign(byte[] bData, byte[] bSign, String sAlg, byte[] bCert, String sProviderName)
    {
    	boolean ret=false;
    	boolean flag=true;
		//验签：按sAlg选择不同的算法
		if("".equals(sAlg)||sAlg==null){
			flag=false;
		}else{
			if(sAlg.contains("SM3withSM2")){
				flag=false;
			}else{
				flag=true;
			}
		}
	    //如果签名算法为空或包含 "SM3withSM2"，走国密的验签逻辑
		if (flag==false) {
			
			ret = verifySignSM2(bData, bSign, bCert);

			return  ret;

		}
        Certificate oCert = getCertFromBuffer(bCert);
        if (oCert == null)
        {
            printErr("verifySign getCertFromBuffer error:", null);
            return ret;
        }
        ret = verifySign(bData, bSign, sAlg, oCert, sProviderName);
        return ret;
    }

    
    /**
     * This method offer one mechanism to encrypt data with a public key made by assymetric algorithm
     * 
     * @param pk
     *            A PublicKey instance which contains the public key
     * @param data
     *            The data to be encrypt
     * @param sAlg
     *            The algorithm to be used
     * @param sProvider
     *            Name of the JCE Provider save the jce implementation
     * 
     * @return A byte array contain encrypted data;<code>null</code> if error occur.
     * 
     */
    public byte[] encryptByPublicKey(PublicKey pk, byte[] data, String sAlg, String sProvider)
    {
        Cipher cipher = null;
        byte[] bRet = null;

        try {
			if (sAlg.contains("RSA")) {
				if (sProvider.equals("SwxaJCE")) {
					sAlg = "RSA/ECB/PKCS1Padding";
				} else if (sProvider.equals("FishermanJCE")) {
					sAlg = "RSA/2/PKCS1PADDING";
				}
			}
            cipher = Cipher.getInstance(sAlg, sProvider);
        }
        catch (Exception e)
        {
            printErr("encryptByPublicKey cipher getInstance error:", e);
            return null;
        }

        try
        {
            cipher.init(Cipher.ENCRYPT_MODE, pk);
        }
        catch (Exception e)
        {
            printErr("encryptByPublicKey cipher init error:", e);
            return null;
        }

        cipher.getOutputSize(data.length);

        try
        {
            bRet = cipher.doFinal(data);
        }
        catch (Exception e)
        {
            printErr("encryptByPublicKey cipher encrypt error:", e);
            return null;
        }
        return bRet;
    }

    
    /**
     * This method offer one mechanism to decrypt data with a private key made by assymetric algorithm
     * 
     * @param pk
     *            A PrivateKey instance which contains the private key
     * @param bCipher
     *            The data to be decrypt
     * @param sAlg
     *            The algorithm to be used
     * @param sProvider
     *            Name of the JCE Provider save the jce implementation
     * 
     * @return A byte array of decrypted data;<code>null</code> if error occur.
     * 
     */
    public byte[] decryptByPrivateKey(PrivateKey pk, byte[] bCipher, String sAlg, String sProvider)
    {
        Cipher cipher = null;
        byte[] bRet = null;

        try {
			if (sAlg.contains("RSA")) {
				if (sProvider.equals("SwxaJCE")) {
					sAlg = "RSA/ECB/PKCS1Padding";
				} else if (sProvider.equals("FishermanJCE")) {
					sAlg = "RSA/1/PKCS1PADDING";
				}
			}
            cipher = Cipher.getInstance(sAlg, sProvider);
        }
        catch (Exception e)
        {
            printErr("decryptByPrivateKey cipher getInstance error:", e);
            return null;
        }

        try
        {
            cipher.init(Cipher.DECRYPT_MODE, pk);
        }
        catch (Exception e)
        {
            printErr("decryptByPrivateKey cipher init error:", e);
            return null;
        }

        try
        {
            bRet = cipher.doFinal(bCipher);
        }
        catch (Exception e)
        {
            printErr("decryptByPrivateKey cipher decrypt error:", e);
            return null;
        }
        return bRet;        
    }

    
    /**
     * This Method offer one mechanism to envelope  data
     * 
     * @param i
     *            type of operate <code>1</code> encode data;<code>2</code>
     *            decode data;
     * @param data
     *            The data to been encrypt
     * @param oKeyStore
     *            The KeyStore instance containing operation key
     * @param sAlias
     *            The alias of the key in the KeyStore
     * @param sPin
     *            The key operate passward
     * @param sAlg
     *            The algorithm to be used
     * @param sProvider
     *            Name of the JCE Provider save the jce implementation
     * 
     * @return A byte array of envelope or decoded data;<code>null</code> if error occur.
     * @throws Exception 
     * 
     */
    public byte[] envelope(int i, byte[] data, KeyStore oKeyStore, String sAlias, String sPin, String sAlg, String sProvider, String sAlgProvider) throws Exception
    {
    	 byte[] envelope = null;
    	if("SM1".equals(sAlg)) {
    		envelope = envelopeSM2_P7(i,data,oKeyStore,sAlias,sPin,sAlg,sProvider,sAlgProvider);
    		
    	}else {
    	        	 
        if (i == 1)
        {
            try
            {
            	String ranAlg = "SHA1PRNG";
            	if(sAlgProvider.equals("SwxaJCE"))
				{
					ranAlg = "RND";
				}
				else if(sAlgProvider.equals("FishermanJCE"))
				{
					ranAlg = "TrueRandom";
				}
            	byte[] bRan = random(16, ranAlg, sProvider);
                //SDBI加密原文数据
            	Sdbi sdbi = new Sdbi();
                byte[] encrypt_data = sdbi.SDBIEncryptData(data, bRan);
                //获取encrpt_key
                Certificate oCert = getCertFromStore(oKeyStore,sAlias, sPin);//普通证书              
                PublicKey pbkey = oCert.getPublicKey();                    
                byte[] encrpt_key = encryptByPublicKey(pbkey, bRan, sAlg, sAlgProvider);//字节数据 
                //将encrpt_data和encrpt_key合并为byte字节流
                envelope = new byte[encrypt_data.length + encrpt_key.length];
                envelope = getMergeBytes(encrpt_key, encrypt_data);
            }
            catch (Exception ex)
            {
            	ex.printStackTrace();
            }
        }
        
        if (i == 2)
        {            
            Certificate oCert = getCertFromStore(oKeyStore,sAlias, sPin);//普通证书              
            PublicKey pubkey = oCert.getPublicKey();
            byte[] pbkey = pubkey.getEncoded();
            //公钥转换
            int at=0;
            X509EncodedKeySpec spec=new X509EncodedKeySpec(pbkey);
            try {
    			KeyFactory keyfac=KeyFactory.getInstance("RSA");
    			RSAPublicKey pubKey=(RSAPublicKey)keyfac.generatePublic(spec);
    			//计算加密后的密钥长度
    			at=(pubKey.getModulus().bitLength()+7)/8;
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            byte[] encrpt_key = new byte[at];
            int aCount = data.length;
            byte[] encrypt_data = new byte[data.length-at];
            //分割数据得到encrpt_key
            for(int j=0;j<at;j++){
            	encrpt_key[j] = data[j];
            }
            //分割数据得到encrypt_data
            for(int j=at;j<aCount;j++){
            	encrypt_data[j-at] = data[j];
            }
            
            //解密encrpt_key获得bRan ,获得私钥
            Key key = getPrivateKeyFromStore(oKeyStore, sAlias, sPin);
            byte[] bKey = decryptByPrivateKey((PrivateKey)key, encrpt_key, sAlg, sAlgProvider);
            //解密encrpt_data数据
            Sdbi sdbi = new Sdbi();
            byte[] origin = sdbi.SDBIDecryptData(encrypt_data, bKey);
            envelope = origin;
        }
        }
        return envelope;        
    }
    
    /**
     * This Method offer one mechanism to envelope  data
     * 
     * @param i
     *            type of operate <code>1</code> encode data;<code>2</code>
     *            decode data;
     * @param out_data
     *            The data to been encrypt
     * @param oCert
     * 			    The Certificate instance containing operation key
     * @param oPrivateKey
     * 				The oPrivateKey
     * @param sAlg
     *            The algorithm to be used
     * @param sProviderName
     *            Name of the JCE Provider save the jce implementation
     * 
     * @return A byte array of envelope or decoded data;<code>null</code> if error occur.
     * @throws Exception 
     * 
     */
    public byte[] envelope(int i, byte[] out_data, Certificate oCert, PrivateKey oPrivateKey, String sAlg, String sProviderName, String sAlgProvider) throws Exception
    {
    	 byte[] envelope = null;
    	if("SM1".equals(sAlg)) {
    		envelope = envelopeSM2_P7(i,out_data,oCert,oPrivateKey,sAlg,sProviderName,sAlgProvider);
    		
    	}else {
    	if (i == 1)
        {
            try
            {
            	String ranAlg = "SHA1PRNG";
            	if(sAlgProvider.equals("SwxaJCE"))
				{
					ranAlg = "RND";
				}
				else if(sAlgProvider.equals("FishermanJCE"))
				{
					ranAlg = "TrueRandom";
				}
            	byte[] bRan = random(16, ranAlg, sProviderName);
                //SDBI加密原文数据
            	Sdbi sdbi = new Sdbi();
                byte[] encrypt_data = sdbi.SDBIEncryptData(out_data, bRan);
                //获取encrpt_key            
                PublicKey pbkey = oCert.getPublicKey();                    
                byte[] encrpt_key = encryptByPublicKey(pbkey, bRan, sAlg, sAlgProvider);//字节数据 
                //将encrpt_data和encrpt_key合并为byte字节流
                envelope = new byte[encrypt_data.length + encrpt_key.length];
                envelope = getMergeBytes(encrpt_key, encrypt_data);
            }
            catch (Exception ex)
            {
            	ex.printStackTrace();
            }
        }
        
        if (i == 2)
        {            
            PublicKey pubkey = oCert.getPublicKey();
            byte[] pbkey = pubkey.getEncoded();
            //公钥转换
            int at=0;
            X509EncodedKeySpec spec=new X509EncodedKeySpec(pbkey);
            try {
    			KeyFactory keyfac=KeyFactory.getInstance("RSA");
    			RSAPublicKey pubKey=(RSAPublicKey)keyfac.generatePublic(spec);
    			//计算加密后的密钥长度
    			at=(pubKey.getModulus().bitLength()+7)/8;
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            byte[] encrpt_key = new byte[at];
            int aCount = out_data.length;
            byte[] encrypt_data = new byte[out_data.length-at];
            //分割数据得到encrpt_key
            for(int j=0;j<at;j++){
            	encrpt_key[j] = out_data[j];
            }
            //分割数据得到encrypt_data
            for(int j=at;j<aCount;j++){
            	encrypt_data[j-at] = out_data[j];
            }
            
            //解密encrpt_key获得bRan
            byte[] bKey = decryptByPrivateKey(oPrivateKey, encrpt_key, sAlg, sAlgProvider);
            //解密encrpt_data数据
            Sdbi sdbi = new Sdbi();
            byte[] origin = sdbi.SDBIDecryptData(encrypt_data, bKey);
            envelope = origin;
        }
    	
    	}
		return envelope;        
    }
    
    /**
     * This Method offer one mechanism to envelope  data
     * 
     * @param i
     *            type of operate <code>1</code> encode data;<code>2</code>
     *            decode data;
     * @param out_data
     *            The data to been encrypt
     * @param oCert
     * 			    The Certificate instance containing operation key
     * @param oPrivateKey
     * 				The oPrivateKey
     * @param sAlg
     *            The algorithm to be used
     * @param sProviderName
     *            Name of the JCE Provider save the jce implementation
     * @param sAlgProvider
     * 			  Name of the JCE Provider for the ciphers
     * @param ranAlg 
     *          random SHA1PRNG    TrueRandom
     * @param encAlg
     *          encAlg   DES   TripleDES   otherwise SDBI
     * @return A byte array of envelope or decoded data;<code>null</code> if error occur.
     * @throws Exception 
     * 
     */
    public byte[] envelope(int i, byte[] out_data, Certificate oCert, PrivateKey oPrivateKey, String sAlg, String sProviderName, String sAlgProvider, String ranAlg, String encAlg) throws Exception
    {
    	 byte[] envelope = null;
    	if (i == 1)
        {
            try
            {
            	int iByteLen = 0;
            	if (encAlg.indexOf("DES") == 0) {
            		iByteLen = 8;
				}
            	else if (encAlg.indexOf("TripleDES") >= 0) {
            		iByteLen = 24;
				}
            	else {
            		iByteLen = 16;
				}
            	byte[] bRan = random(iByteLen, ranAlg, sProviderName);
                //加密原文数据
            	byte[] encrypt_data = null;
            	Sdbi sdbi = new Sdbi();
            	if (encAlg.equals("DES")) {
            		encrypt_data = encrypt(out_data, bRan, encAlg, sAlgProvider);
				}
            	else if (encAlg.equals("TripleDES")) {
            		encrypt_data = encrypt(out_data, bRan, encAlg, sAlgProvider);
				}
            	else {
            		encrypt_data = sdbi.SDBIEncryptData(out_data, bRan);
				}
                //获取encrpt_key            
                PublicKey pbkey = oCert.getPublicKey();                    
                byte[] encrpt_key = encryptByPublicKey(pbkey, bRan, sAlg, sAlgProvider);//字节数据 
                //将encrpt_data和encrpt_key合并为byte字节流
                envelope = new byte[encrypt_data.length + encrpt_key.length];
                envelope = getMergeBytes(encrpt_key, encrypt_data);
            }
            catch (Exception ex)
            {
            	ex.printStackTrace();
            }
        }
        
        if (i == 2)
        {            
            PublicKey pubkey = oCert.getPublicKey();
            byte[] pbkey = pubkey.getEncoded();
            //公钥转换
            int at=0;
            X509EncodedKeySpec spec=new X509EncodedKeySpec(pbkey);
            try {
    			KeyFactory keyfac=KeyFactory.getInstance("RSA");
    			RSAPublicKey pubKey=(RSAPublicKey)keyfac.generatePublic(spec);
    			//计算加密后的密钥长度
    			at=(pubKey.getModulus().bitLength()+7)/8;
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            byte[] encrpt_key = new byte[at];
            int aCount = out_data.length;
            byte[] encrypt_data = new byte[out_data.length-at];
            //分割数据得到encrpt_key
            for(int j=0;j<at;j++){
            	encrpt_key[j] = out_data[j];
            }
            //分割数据得到encrypt_data
            for(int j=at;j<aCount;j++){
            	encrypt_data[j-at] = out_data[j];
            }
            
            //解密encrpt_key获得bRan
            byte[] bKey = decryptByPrivateKey(oPrivateKey, encrpt_key, sAlg, sAlgProvider);
            //解密encrpt_data数据
            byte[] origin = null;
            if (encAlg.indexOf("DES") == 0) {
            	origin = decrypt(encrypt_data, bKey, encAlg,sAlgProvider);
			}
            else if (encAlg.indexOf("TripleDES") >= 0) {
            	origin = decrypt(encrypt_data, bKey, encAlg,sAlgProvider);
			}
            else {
            	Sdbi sdbi = new Sdbi();
            	origin = sdbi.SDBIDecryptData(encrypt_data, bKey);
			}
            
            envelope = origin;
        }
		return envelope;        
    }

	// Strips the DER tag and length header and returns the content bytes
	private byte[] getExtContent(byte[] bExt)
    {
        int tag=bExt[1] & 0xff;
        int len=0,outLen;
        if(tag>=0x80)
        {
                len=tag-0x80;
                outLen=0;
                for(int i=0;i<len;i++)
                {
                        outLen<<=8;
                        outLen+=(bExt[i+2] & 0xff);
                }
        }else
        {
                outLen=tag;
        }
        len+=2;
        
        byte bRet[]=new byte[outLen];        
        for(int i=0;i<outLen;i++)
        {
                bRet[i]=bExt[len+i];
        }
        return bRet;
    }
	
	private byte[] getAlderelCertInfo(String sOid,X509Certificate oCert)
    {
           byte[] bDerExt = null;
           byte[] bRetExt = null;
           ByteArrayInputStream bIn = null;
           X509Extensions oExts = null;
           ASN1InputStream aIn = null;
           ASN1Sequence seq = null;
           DERObjectIdentifier oid = null;
           X509Extension oExt = null;
        
           try
           {
                   bDerExt = oCert.getExtensionValue("1.2.156.1.8888");
           }catch(Exception e)
           {
                   return null;
           }
           
           try
           {
                   bDerExt = getExtContent(bDerExt);
           }catch(Exception e)
           {
               return null;
           }
           
           try
           {
                bIn = new ByteArrayInputStream(bDerExt);
           }catch(Exception e)
           {
                   return null;
           }
           
           try
           {
        	   aIn = new ASN1InputStream(bIn);
           }catch(Exception e)
           {
               return null;
           }
           
           try
           {
        	   seq = (ASN1Sequence)aIn.readObject();
           }catch(Exception e)
           {
               return null;
           }
           
           try
           {
                   oExts = new X509Extensions(seq);
           }catch(Exception e)
           {
                   return null;
           }
           
           try
           {
                   oid = new DERObjectIdentifier(sOid);
           }catch(Exception e)
           {
                   return null;
           }
           
           try
           {
                   oExt = oExts.getExtension(oid);
           }catch(Exception e)
           {
                   return null;
           }
           
           try
           {
                   bRetExt = oExt.getValue().getOctets();
           }catch(Exception e)
           {
                   return null;
           }
           
           return bRetExt;
    }
	
	  
    private byte[] getCertExtInfo1(String sOid, X509Certificate oCert)
    {
            byte[] bRet=null;        
            
            if(sOid.startsWith("1.2.156.1.8888"))
            {
                    bRet=getAlderelCertInfo(sOid,oCert);
            }else
            {
                    try{
                            bRet = oCert.getExtensionValue(sOid);
                    }catch(Exception e)
                    {
                            printErr("getCertExtInfo getExtensionvalue error:",e);
                            return null;
                    }
                    
                    try{
                            bRet = getExtContent(bRet);
                    }catch(Exception e)
                    {
                        printErr("getCertExtInfo getExtContent error:",e);
                        return null;
                    }
            }
            return bRet;
    }
    
    
    
    /**
     * This method offer one mechanism to get a extension item's value of certificate
     * 
     * @param sOid
     *            The object identifier of extension item to be queried
     * @param oCert
     *            The object of certificate to be queried
     * 
     * @return A string value of a extension item .NULL for no extension item found
     * 
     */
    public String getCertExtInfo(String sOid, X509Certificate oCert)
    {        
           byte[] bRet=null;
           String sInfo=null;
           if(sOid.startsWith("1.2.156.1.8888"))
           {
                bRet=getAlderelCertInfo(sOid,oCert);
           }
           else{
           		bRet = getCAGCertInfo(sOid ,oCert);
           }
           if(bRet == null)
           {
        	   bRet = getCAGCertInfo("1.2.156.112570.11.206", oCert);
        	   if( (bRet != null) && ("1".equals(new String(bRet)))){
        		   if( "1.2.156.1.8888.148".equals(sOid)){
        			   bRet = getCAGCertInfo("1.2.156.10260.4.1.4",oCert);
        		   }
        		   else if("1.2.156.10260.4.1.5".equals(sOid)){
        			   return null;
        		   }
        		   else{
        			    String cagURL = "";
                        String classScName = "alderel.properties";
                     	try {
                     		Properties prop = new Properties();
                     		prop.load(getClass().getClassLoader().getResourceAsStream(classScName));
                     		cagURL = prop.getProperty("cagURL");
                     	}catch(Exception ex){
                     		cagURL = null;
                     	}
                    	 if(cagURL == null || "".equals(cagURL))
                    		 bRet = null;
                    	 else
                    		 bRet = getCertInfoOnLine(sOid, oCert, cagURL);
        		   }
        	   }
        	   else if("1.2.156.10260.4.1.5".equals(sOid)){
        		    bRet = getAlderelCertInfo("1.2.156.1.8888.148",oCert);
        	   }
        	   else{
        		   bRet = null;
        	   }
           }
           if(bRet != null){
        	   sInfo = new String(bRet);
           }
            return sInfo;
    }
   
    /**
     * This method offer one mechanism to get a extension item's value of certificate
     * 
     * @param sOid
     *            The object identifier of extension item to be queried
     * @param bCert
     *            A byte array of certificate to be queried
     * 
     * @return A string value of a extension item .NULL for no extension item found
     * 
     */
    public String getCertExtInfo(String sOid, byte[] bCert)
    {
        X509Certificate oCert = (X509Certificate) getCertFromBuffer(bCert);
        return getCertExtInfo(sOid, oCert);
    }

    
    /**
     * This method offer one mechanism to get hash of data
     * 
     * @param bData
     *            The data for hash to be made with
     * @param sAlg
     *            The algorithm to be used
     * @param sProviderName
     *            Name of the JCE Provider save the jce implementation
     * 
     * @return A byte array of hash generated;<code>null</code> if error occur.
     * 
     */
    public byte[] digest(byte[] bData, String sAlg, String sProviderName)
    {
        MessageDigest md = null;
        byte[] bDgt = null;

        try
        {
            md = MessageDigest.getInstance(sAlg, sProviderName);
        }
        catch (Exception e)
        {
            printErr("digest getInstance error:", e);
            return null;
        }
        
        try
        {
            bDgt = md.digest(bData);
        }
        catch (Exception e)
        {
            printErr("digest error:", e);
            return null;
        }
        return bDgt;
    }

    
    /**
     * This method offer one mechanism to generate a binary random
     * 
     * @param iByteLen
     *            The count of bytes which will make up the random
     * @param sAlg
     *            The algorithm to be used
     * @param sProviderName
     *            Name of the JCE Provider save the jce implementation
     * 
     * @return A byte array of random generated;<code>null</code> if error occur.
     * 
     */
    
    public byte[] random(int iByteLen, String sAlg, String sProviderName)
    {
        SecureRandom random=null;
        byte[] seed=null;
        
        try
        {
            random = SecureRandom.getInstance(sAlg, sProviderName);
        }
        catch (Exception e)
        {
            printErr("randm getInstance error:", e);
            return null;
        }
    
        try
        {
            seed=random.generateSeed(iByteLen);
        }
        catch (Exception e)
        {
            printErr("random generateSeed error:", e);        
        }
        
        return seed;        
    }

    
    /**
     * This method offer one mechanism to encrypt the data with symmetric algorithm
     * 
     * @param bData
     *            The data to be encrypted
     * @param bKey
     *            The binary key for encrypt
     * @param sAlg
     *            The algorithm to be used
     * @param sProviderName
     *            Name of the JCE Provider save the jce implementation

     * @return A byte array of encrypted data;<code>null</code> if error occur.
     * @throws Exception 
     * 
     */
    public byte[] encrypt(byte[] bData, byte[] bKey,String sAlg, String sProviderName) throws Exception
    {
        byte[] bCipher = null;
        if ("SDBI".equals(sAlg)) {
        	Sdbi sdbi = new Sdbi();
        	bCipher = sdbi.SDBIEncryptData(bData, bKey);
		}
        else {	
        Cipher c1 = null;
        SecretKeySpec    oKeySpec=null;
        
        try{
            oKeySpec = new SecretKeySpec(bKey,sAlg);
        }catch(Exception e)
        {
            printErr("encrypt create SecretKeySpec error:", e);
            return null;
        }
        
        try
        {
            c1=Cipher.getInstance(sAlg,sProviderName);
        }
        catch (Exception e)
        {
            printErr("encrypt cipher getInstance error:", e);
            return null;
        }
        
        try
        {
            c1.init(Cipher.ENCRYPT_MODE, oKeySpec);
        }
        catch (Exception e)
        {
            printErr("encrypt cipher init error:", e);
            return null;
        }
        
        try
        {
            bCipher=c1.doFinal(bData);
        }
        catch (Exception e)
        {
            printErr("encrypt cipher doFinal error:", e);
            return null;
        }
        }
		return bCipher;        
    }

    
    /**
     * This method offer one mechanism to decrypt binary data encrypted with symmetric algorithm
     * 
     * @param bCipher
     *            The binary data to be decrypt
     * @param bKey
     *            The binary key for decrypt
     * @param sAlg
     *            The algorithm to be used
     * @param sProviderName
     *            Name of the JCE Provider save the jce implementation
     * @return A byte array of decrypted data;<code>null</code> if error occur.
     * @throws Exception 
     * 
     */
    public byte[] decrypt(byte[] bCipher, byte[] bKey, String sAlg, String sProviderName) throws Exception
    {
        byte[] bDecipher = null;
        if ("SDBI".equals(sAlg)) {
        	Sdbi sdbi = new Sdbi();
        	bDecipher = sdbi.SDBIDecryptData(bCipher, bKey);
		}
        else {
        Cipher c1 = null;
        SecretKeySpec    oKeySpec=null;
        
        try{
           oKeySpec = new SecretKeySpec(bKey,sAlg);
        }catch(Exception e)
        {
            printErr("decrypt create SecretKeySpec error:", e);
            return null;
        }
        
        try
        {
            c1 = Cipher.getInstance(sAlg,sProviderName);
        }
        catch (Exception e)
        {
            printErr("decrypt cipher getInstance error:", e);
            return null;
        }
        
        try
        {
            c1.init(Cipher.DECRYPT_MODE, oKeySpec);
        }
        catch (Exception e)
        {
            printErr("decrypt cipher init error:", e);
            return null;
        }
        
        try
        {
            bDecipher=c1.doFinal(bCipher);
        }
        catch (Exception e)
        {
            printErr("decrypt cipher doFinal error:", e);
            return null;
        }
}
		return bDecipher;
    }

     private int verifyUserCert(X509Certificate subject, List certChain, int iCfg)
     {
	     try
	     {
		   subject.checkValidity();
		 }
		 catch(Exception e)
		 {
		   return -1;
		 }
		 int verify=0;
		
		 verify=verifyCertChain(certChain,subject);
		 if(verify==-1)
		 {
		    verify = verifyLocalCertChain(subject);
		    if (verify==-1)
			   return -1;
		 }	
		
	     if(verify!=-1 && (iCfg & 0x01)!=0)
		 {
		   CertIsRevoke cr = new CertIsRevokeFromLocal();
		   verify=cr.certIsRevoked(subject);
		  
		   if(verify != 0)
		   {
		       int cfg = iCfg & 0x04;
			   if(cfg==0x04)
			   {
				   verify=new CertIsRevokeFromLocalLdap().certIsRevoked(subject);
			   }
			   if(cfg==0x00)
			   {
					verify=new CertIsRevokeFromLocalLdap().certIsRevoked(subject);
					if (verify!=0) verify=new CertIsRevokeFromUrl().certIsRevoked(subject);
					}
		   }
		 }
		
		return verify;
      }
      
      
      private int verifyUserCertSM2(X509Certificate subject, List certChain, int iCfg)
      {
 	     try
 	     {
 		   subject.checkValidity();
 		 }
 		 catch(Exception e)
 		 {
 		   return -1;
 		 }
 		 int verify=0;
 		
 		verify=verifyCertChainSM2(certChain,subject);
 		 if(verify==-1)
 		 {
 		    verify = verifyLocalCertChainSM2(subject);
 		    if (verify==-1)
 			   return -1;
 		 }	
 		
 	     if(verify!=-1 && (iCfg & 0x01)!=0)
 		 {
 		   CertIsRevoke cr = new CertIsRevokeFromLocal();
 		   verify=cr.certIsRevoked(subject);
 		  
 		   if(verify != 0)
 		   {
 		       int cfg = iCfg & 0x04;
 			   if(cfg==0x04)
 			   {
 				   verify=new CertIsRevokeFromLocalLdap().certIsRevoked(subject);
 			   }
 			   if(cfg==0x00)
 			   {
 					verify=new CertIsRevokeFromLocalLdap().certIsRevoked(subject);
 					if (verify!=0) verify=new CertIsRevokeFromUrl().certIsRevoked(subject);
 					}
 		   }
 		 }
 		
 		return verify;
       }  
     
 private int verifyLocalCertChain(X509Certificate subject) 
  {
    int verify = -1;
    Properties prop = null;
     
    try
    {
    	prop = new Properties();
    	prop.load(getClass().getClassLoader().getResourceAsStream("CertChain.properties"));
    }
    catch(Exception e)
    {
    	return -1;
    }
    
    List certs = null;
    ByteArrayInputStream bIn = null;
    CertificateFactory cf = null;
    CertPath oCertPath = null;
    InputStream CACertIs = null;
    byte[] bCACert = null;
    boolean isSign = false;
    try
    {
    	//读取认证链个数
    	String certChainNum = prop.getProperty("CertChainNum");
    	int chainNum = Integer.valueOf(certChainNum);
    
		String certChain = "";
		String sign = "";
		
        try
        {
            //读取CA证书信息
        	CACertIs = getClass().getClassLoader().getResourceAsStream("CA.der");
        	bCACert = new byte[CACertIs.available()];
        	CACertIs.read(bCACert);
        }
        catch(Exception e)
        {
        	return -1;
        }
        finally
        {
            try
            {
            	if(CACertIs != null)
            		CACertIs.close();
            }
            catch(Exception ex)
            {
            }
        }    		
    
    	for(int i=0; i < chainNum; i++)
    	{
            //读取两个相应的内容
    		certChain = prop.getProperty("CertChain" + i)  ;        //认证链信息
    		sign = prop.getProperty("Sign" + i); //认证链签名值
    		isSign = false;
    		if(!(certChain == null || "".equals(certChain))
    				&& !(sign == null || "".equals(sign)))//sign验证
    		{
    	        try
    	        {
    	        	X509Certificate oCert = (X509Certificate)getCertFromBuffer(bCACert);//字节数据转为证书
    	        	if(!isSign)//尚未验证通过
    	        	{
    	        		isSign = verifySign(certChain.getBytes(), base64Decode(sign), "SHA1withRSA", oCert, "SunRsaSign");//用SunRsaSign验证签名
    	        	}
    	        	if(!isSign)//尚未验证通过
    	        	{
    	        		isSign = verifySign(certChain.getBytes(), base64Decode(sign), "SHA1withRSA", oCert, "IBMJCE");//用IBMJCE验证签名
    	        	}
    	        }
    	        catch(Exception e)
    	        {
    	        	isSign = false;
    	        }
    		}
    		
        	if(isSign)
        	{
        	    try
                {
        	    	//bIn 认证链
        			bIn = new ByteArrayInputStream(base64Decode(certChain));
                }
                catch(Exception e)
                {
                    continue;
                }
          
                try
                {
                	cf = CertificateFactory.getInstance("X.509");
                	oCertPath = cf.generateCertPath(bIn, "PKCS7"); 
                }
                catch(Exception e)
                {
                    continue;
                }
                
                try
                {
                	certs = oCertPath.getCertificates();                 //oCertPath 为PKCS7
                }
                catch(Exception e)
                {
                    continue;
                }
				
                verify = verifyCertChain(certs, subject);//subject 为用户证书 ,验证证书链    （RSA）
                
                //如果认证链验证通过则进入后续步骤
                if(verify != -1){
                	break;
                }
        	}
    	}
        return verify;
    }
    catch(Exception e)
    {
    	return -1;
    }
   
 }
 
 
private int verifyLocalCertChainSM2(X509Certificate subject) 
 {
   int verify = -1;
   Properties prop = null;
    
   try
   {
   	prop = new Properties();
   	prop.load(getClass().getClassLoader().getResourceAsStream("CertChain.properties"));
   }
   catch(Exception e)
   {
	   printErr("CertChain.properties not exist!", e);
   	return -1;
   }
   
   List certs = null;
   ByteArrayInputStream bIn = null;
   CertificateFactory cf = null;
   CertPath oCertPath = null;
   InputStream CACertIs = null;
   byte[] bCACert = null;
   boolean isSign = false;
   try
   {
   	//读取认证链个数
   	String certChainNum = prop.getProperty("CertChainNum");
   	int chainNum = Integer.valueOf(certChainNum);
   
	String certChain = "";
	String sign = "";
	
       try
       {
           //读取CA证书信息
       	CACertIs = getClass().getClassLoader().getResourceAsStream("CA.der");
       	bCACert = new byte[CACertIs.available()];
       	CACertIs.read(bCACert);
       }
       catch(Exception e)
       {
       	return -1;
       }
       finally
       {
           try
           {
           	if(CACertIs != null)
           		CACertIs.close();
           }
           catch(Exception ex)
           {
           }
       }    		
   
   	for(int i=0; i < chainNum; i++)
   	{
           //读取两个相应的内容
   		certChain = prop.getProperty("CertChain" + i)  ;        //认证链信息
   		sign = prop.getProperty("Sign" + i); //认证链签名值
   		isSign = false;
   		if(!(certChain == null || "".equals(certChain))
   				&& !(sign == null || "".equals(sign)))//sign验证
   		{
   	        try
   	        {
   	        	X509Certificate oCert = (X509Certificate)getCertFromBuffer(bCACert);//字节数据转为证书
   	        	if(!isSign)//尚未验证通过
   	        	{
    	        		isSign = verifySignSM2(certChain.getBytes(), base64Decode(sign), oCert.getEncoded());
   				}
			}
			catch (Exception e) {
				printErr("verify CA cert fail!", e);
		    	isSign = false;
			}
   		}
   		
       	if(isSign)
       	{
       	    try
               {
       	    	//bIn 认证链
       			bIn = new ByteArrayInputStream(base64Decode(certChain));
               }
               catch(Exception e)
               {
                   continue;
               }
         
               try
               {
               	cf = CertificateFactory.getInstance("X.509","BC");
               	oCertPath = cf.generateCertPath(bIn, "PKCS7"); 
               }
               catch(Exception e)
               {
                   continue;
               }
               
               try
               {
               	certs = oCertPath.getCertificates();                 //oCertPath 为PKCS7
               }
               catch(Exception e)
               {
                   continue;
               }
			
               verify = verifyCertChainSM2(certs, subject);//subject 为用户证书 ,验证证书链    （SM2）
               
               //如果认证链验证通过则进入后续步骤
               if(verify != -1){
               	break;
               }
       	}
   	}
       return verify;
   }
   catch(Exception e)
   {
   	return -1;
   }
  
}


    private String initLocalURL(String url)
    {
      return url;
    }


     private int verifyCertChain(List certChain, X509Certificate subject) {
     	
     	int nRtn = 1;
         X509Certificate oCert;
         PublicKey pk;

         if(certChain == null)
             return -1;
        
         int size = certChain.size();
        
         if(size <= 0)
             return -1;
         
         int i = 0;
        
         while(size > 0){

         	i++;
         	
           try
           {
                subject.checkValidity();
           }
           catch(Exception e)
           {
                 nRtn = -1;
                 return nRtn;
           }
                                 
             X509Certificate firstCert = (X509Certificate)certChain.get(0);
             
             String firstIssuerName = firstCert.getIssuerDN().getName();
             String subjectName = firstCert.getSubjectDN().getName();
              
             X509Certificate issuer;
             
             List newCertChain = new ArrayList();
             
             // chains not starting with a self-signed certificate are walked in reverse order
             if (!firstIssuerName.equals(subjectName)) {
            	 for (int m = (certChain.size() - 1); m >= 0; m--) {
            		 newCertChain.add(certChain.get(m));
            	 }
            	 issuer = (X509Certificate)newCertChain.get(size - 1);
             }
             else {
            	 issuer = (X509Certificate)certChain.get(size - 1);
             }
             size--;
                  
             pk = issuer.getPublicKey();         
             
             try
             {
                  oCert = subject;
                  oCert.verify(pk);
                  nRtn = 1;
                  break;
             }
             catch(Exception e)
             {
                 nRtn = -1;
                 
                 if (i == certChain.size()) {
                 	break;
 				}
                 else {
					continue;
				}
             }             	   
         }       
        
         return nRtn;
     }
     
     private int verifyCertChainSM2(List certChain, X509Certificate subject) {
	   	
	   	int nRtn = 1;
	       X509Certificate oCert;
	
	       if(certChain == null)
	           return -1;
	      
	       int size = certChain.size();
	      
	       if(size <= 0)
	           return -1;
	       
	       int i = 0;
	      
	       while(size > 0){
	
	       	i++;
	       	
	         try
	         {
	              subject.checkValidity();
	         }
	         catch(Exception e)
	         {
	               nRtn = -1;
	               return nRtn;
	         }
	                               
	           X509Certificate firstCert = (X509Certificate)certChain.get(0);
	           
	           String firstIssuerName = firstCert.getIssuerDN().getName();
	           String subjectName = firstCert.getSubjectDN().getName();
	            
	           X509Certificate issuer;
	           
	           List newCertChain = new ArrayList();
	           
	        	   for (int m = (certChain.size() - 1); m >= 0; m--) {
	        		   newCertChain.add(certChain.get(m));
	        	   }
	        	   issuer = (X509Certificate)newCertChain.get(size - 1);
	           size--;
	           
	           try
	           {
	                oCert = subject;
	                byte[] msg = oCert.getTBSCertificate();
	                byte[] signData = oCert.getSignature();
	                
	                if (verifySignSM2(msg, signData, issuer.getEncoded())) {
	                	nRtn = 1;
	                	return nRtn;
	                }
	                nRtn = -1;
	                if (i == certChain.size()) {
	                	return nRtn;
	                }
	           }
	           catch(Exception e)
	           {
	               nRtn = -1;
	               
	               if (i == certChain.size()) {
	               	return nRtn;
					}
	               else {
						continue;
					}
	           }             	   
	       }       
	      
	       return nRtn;
	   }
    
    /**
     * This method offer one mechanism to set certificate verify timeout
     * 
     * @param timeout
     *            timeout value in milliseconds
     * 
     */
    public void SetVerifyTimeout(int timeout){
        m_verifyTimeout = timeout;
    }
    
    /**
     * This method ties to verify a certificate with supplied certificate by format PKCS#7
     * 
     * @param oCert
     *            The object of certificate to be validate
     * @param bChain
     *            A byte array of certificate chain to validate with
     * @param iCfg
     * 
     * @return An int value of the verify result; <code>-1</code> if verification fails
     * 
     */
    public int verifyCert(X509Certificate oCert, byte[] bChain, int iCfg)
    {
        List certs = null;
        ByteArrayInputStream bIn = null;
        CertificateFactory cf = null;
        CertPath oCertPath = null;

        try
        {
           bIn = new ByteArrayInputStream(bChain);
           cf = CertificateFactory.getInstance("X.509", "BC");
           oCertPath = cf.generateCertPath(bIn, "PKCS7"); 
           certs = oCertPath.getCertificates();
        } 
        catch (Exception e)
        {
            printErr("verifyCert getCertificates error:",e);
            return -1;
        }
        
        FetchCRL.SetConnectTimeout(m_verifyTimeout);
        FetchCRL.SetReadTimeout(m_verifyTimeout);
        
        if ("1.2.156.10197.1.501".equals(oCert.getSigAlgOID()))
            return verifyUserCertSM2(oCert, certs, iCfg);
        return verifyUserCert(oCert, certs, iCfg);
    }

    
    /**
     * This method ties to verify a certificate with supplied certificate by format PKCS#7
     * 
     * @param bCert
     *            A byte array of certificate to be validate
     * @param bChain
     *            A byte array of certificate chain to validate with
     * @param iCfg
     * 
     * @return An int value of the verify result; <code>-1</code> if verification fails
     * 
     */
    public int verifyCert(byte[] bCert, byte[] bChain, int iCfg)
    {
        Certificate subject = getCertFromBuffer(bCert);
        if (subject == null)
        {
            printErr("verifyCert getCertFromBuffer error:", null);
            return -1;
        } 

        return verifyCert((X509Certificate)subject, bChain, iCfg);
    }

    
    /**
     * This method is used to query the value of days valid for a purview cert
     * 
     * @param oCert
     *            The object of certificate to be queried
     * 
     * @return A int value of intervals of days between now and the end time of the certificate.
     * 
     */
    public int getValidDays(X509Certificate oCert)
    {
        SimpleDateFormat   sf   =   new   SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        sf.format(date);

        Date oNA = oCert.getNotAfter();
        Date oNB = oCert.getNotBefore();

        if (date.after(oNA))
        {
            printErr("This certificate is expired.", null);
            return 0;
        }
        if (date.before(oNB))
        {
            printErr("This certificate hasn't become effective.", null);
            return -1;
        }
        
        
        long   i = date.getTime();
        i  =  oNA.getTime()  -  i;
        int   ii  =  (int)(i  /  86400000L);

        return ii;
    }

    
    /**
     * This method is used to query the value of days valid for a purview cert
     * 
     * @param bCert
     *            A byte array of certificate to be queried
     * 
     * @return A int value of intervals of days between now and the end time of the certificate.
     * 
     */
    public int getValidDays(byte[] bCert)
    {
        X509Certificate oCert = (X509Certificate)getCertFromBuffer(bCert);
        return getValidDays(oCert);
    }
     
    public static byte[] getMergeBytes(byte[] pByteA, byte[] pByteB){
        int aCount = pByteA.length;  
        int bCount = pByteB.length;  
        byte[] b = new byte[aCount + bCount];  
        int i;  
        for (i = 0; i < aCount; i++)  
            b[i] = pByteA[i];  
        for (i = 0; i < bCount; i++)  
            b[aCount + i] = pByteB[i];  
        return b;  
    }
    /**
     * 对原文进行对称算法分组的加密
     * @param srcPath
     *            源文件路径
     * @param desPath
     *            加密文件路径
     * @param bKey
     *            加密密钥
     * @param sAlg
     *            加密算法
     * @param sProviderName
     *            加密服务提供商
     * @exception Exception
     */
    @SuppressWarnings("resource")
    public void encrypt(String srcPath, String desPath, byte[] bKey,String sAlg, String sProviderName) throws Exception{
    	Cipher c1 = null;
        SecretKeySpec    oKeySpec=null;
        File file = new File(desPath);
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream =null;
        RandomAccessFile randomAccessFile = null;
        try{
        	if(file.exists()){
        		file.delete();
        	}
        	file.createNewFile();
        	oKeySpec = new SecretKeySpec(bKey,sAlg);
            c1=Cipher.getInstance(sAlg,sProviderName);
            c1.init(Cipher.ENCRYPT_MODE, oKeySpec);
            
            randomAccessFile = new RandomAccessFile(desPath,"rw");
            
            fileInputStream = new FileInputStream(srcPath);
            bufferedInputStream =new BufferedInputStream(fileInputStream);
    		byte[] buf = new byte[block];
            byte[] tempByte = null;	
            int length = 0;
            while ((length = bufferedInputStream.read(buf)) != -1) {
            	tempByte = c1.update(buf, 0, length);
            	randomAccessFile.write(tempByte);
    		}  
            
            tempByte =c1.doFinal();
            randomAccessFile.write(tempByte);
        }catch (Exception e) {
        	file.delete();
            throw e;
        }finally{

        	if(randomAccessFile != null){
            	try {
            		randomAccessFile.close();
            		randomAccessFile = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
        	if(bufferedInputStream != null)
            try {
            	bufferedInputStream.close();
            	bufferedInputStream = null;
			} catch (IOException e) {
			}
        	
        }
    }
    
    /**
     * 对加密后分组的文件的文件进行解密
     * @param srcPath
     *            源文件路径
     * @param desPath
     *            解密文件路径
     * @param bKey
     *            解密密钥
     * @param sAlg
     *            解密算法
     * @param sProviderName
     *            解密服务提供商
     * @exception Exception
     */
    @SuppressWarnings("resource")
    public void decrypt(String srcPath, String desPath, byte[] bKey,String sAlg, String sProviderName) throws Exception{
    	Cipher c1 = null;
        SecretKeySpec    oKeySpec=null;
        File file = new File(desPath);
        RandomAccessFile randomAccessFile = null;
        BufferedOutputStream bufferedOutputStream = null;
        byte[] tempByte = null;	
        try{
        	if(file.exists()){
        		file.delete();
        	}
        	file.createNewFile();
        	oKeySpec = new SecretKeySpec(bKey,sAlg);
            c1=Cipher.getInstance(sAlg,sProviderName);
            c1.init(Cipher.DECRYPT_MODE, oKeySpec);
            
            randomAccessFile = new RandomAccessFile(srcPath,"r");
            
            bufferedOutputStream =new BufferedOutputStream(new FileOutputStream(desPath));
    		byte[] buf = new byte[block];
            int length = 0;
            while ((length = randomAccessFile.read(buf)) != -1) {
            	tempByte = c1.update(buf, 0, length);
            	bufferedOutputStream.write(tempByte);            	
    		} 
            
            tempByte =c1.doFinal();
            bufferedOutputStream.write(tempByte);
        }catch (Exception e) {
        	file.delete();
            throw e;
        }finally{

        	if(randomAccessFile != null){
        		randomAccessFile.close();
        		randomAccessFile = null;
            }
        	if(bufferedOutputStream != null){
        		bufferedOutputStream.close();
        		bufferedOutputStream = null;
        	}
        }
    }
    
    
    /**
     * This method offer one mechanism for validate signature of  a file
     * @param srcPath
     *            源文件路径
     * @param bSign
     *            签名值 
     * @param sAlg
     *            验签算法
     * @param oCert
     *            验签证书
     * @param sProviderName
     *            验签服务提供商
     * @return
     * @throws Exception 
     */
	public boolean verifySign(String srcPath, byte[] bSign, String sAlg, Certificate oCert, String sProviderName) throws Exception {
        Signature oSig=null;
        boolean bRet=false;
        Provider oProvider=null;
        
        oProvider=Security.getProvider(sProviderName);
        oSig=Signature.getInstance(sAlg,oProvider);
        
        
        oSig.initVerify(oCert);
        
    	byte[] bData = new byte[block];
        int length = 0;
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream =null;
		
       try{
				fileInputStream = new FileInputStream(srcPath);
            	bufferedInputStream =new BufferedInputStream(fileInputStream);
				
				while ((length = bufferedInputStream.read(bData)) != -1) {
            		oSig.update(bData, 0, length);
    			}
				bRet=oSig.verify(bSign);
}finally {
        	if(bufferedInputStream != null){
        	bufferedInputStream.close();
        	bufferedInputStream = null;
			}
        	if(fileInputStream != null){
        		fileInputStream.close();
        		fileInputStream = null;
			}
}
        return bRet;           
	}
  
    
    /**
     * This method offer one mechanism for get a extension item's value.query for cagory extension item
     * 
     * @param extOid
     *            The object identifier of extension item to be queried
     * @param oCert
     *            The object of certificate to be queried
     * @param cagURL
     *            The normal url of CA_Guard
     * @return
     *            A byte array of a extension item 
     * 
     */
	private byte[] getCertInfoOnLine(String extOid, X509Certificate oCert, String cagURL) {
		byte[] bRet = null;
		String commonOid = "1.2.156.112570.11.205";
		byte[] gextVal = getCAGCertInfo(commonOid, oCert);
		if (gextVal == null) {
			return null;
		}
		HttpClient client = new DefaultHttpClient();
		HttpPost httpPost = null;
		JSONObject requestMsg = new JSONObject();
		requestMsg.put("gextval", new String(gextVal));
		requestMsg.put("extoid", extOid);
		String smsg = requestMsg.toString();
		// 拼接参数
		List dataList = new ArrayList();
		dataList.add(new BasicNameValuePair("smsg", smsg));
		ByteArrayOutputStream bytestream = null;
		InputStream inputStream = null;
		try {
			httpPost = new HttpPost(cagURL);
			HttpEntity entity = new UrlEncodedFormEntity(dataList, "UTF-8");
			httpPost.setEntity(entity);
			// 返回信息
			HttpResponse response = client.execute(httpPost);
			inputStream = response.getEntity().getContent();

			bytestream = new ByteArrayOutputStream();
			int ch;
			while ((ch = inputStream.read()) != -1) {
				bytestream.write(ch);
			}
			bRet = bytestream.toByteArray();
			JSONArray resultMsg = JSONArray.fromObject(new String(bRet));
			if ((resultMsg != null) && (resultMsg.size() > 0)) {
				JSONObject resultJObj = resultMsg.getJSONObject(0);
				bRet = resultJObj.getString("extval").getBytes();
			} else {
				bRet = null;
			}
		} catch (Exception e) {
		} finally {
			if(bytestream != null){
        		try {
					bytestream.close();
				} catch (IOException e) {}
        	}
        	if(inputStream != null){
        		try {
					inputStream.close();
				} catch (IOException e) {}
        	}
		}
		return bRet;
	}
  
    
    /**
     * This method offer one mechanism for get a extension item's value.query for cagory extension item
     * 
     * @param sOid
     *            The object identifier of extension item to be queried
     * @param oCert
     *            The object of certificate to be queried
     * 
     * @return A byte array of a extension item 
     * 
     */
	private byte[] getCAGCertInfo(String sOid, X509Certificate oCert)
    {
           byte[] bRet = null;
           
           try
           {
        	   bRet = oCert.getExtensionValue(sOid);
        	   DEROctetString dRet = (DEROctetString)DEROctetString.fromByteArray(bRet);
        	   bRet = dRet.getOctets();
        	   ASN1Object aRet = ASN1Object.fromByteArray(bRet);
        	   String type = aRet.getClass().getName();
        	   if ("org.bouncycastle.asn1.DERPrintableString".equals(type)) {
        		   
        		   DERPrintableString pntStr = (DERPrintableString) DERPrintableString.fromByteArray(bRet);
        		   bRet = pntStr.getString().getBytes();
				}
        	   else if ("org.bouncycastle.asn1.DERTaggedObject".equals(type)) {
        		   DERTaggedObject tobj = (DERTaggedObject) DERTaggedObject.fromByteArray(bRet);
        		   int tagNo = tobj.getTagNo();
        		   switch (tagNo) {
        		   case 0:
				case 2:
					DERPrintableString tagPntStr = (DERPrintableString) tobj.getObject();
					bRet = tagPntStr.getString().getBytes();
					break;
				case 1: //UTF8编码的内容
				{
					DERUTF8String tagUTFStr = (DERUTF8String) tobj.getObject();
					bRet = tagUTFStr.getString().getBytes();
				}
					break;
				default:
					break;
				}
			}
           }
           catch(Exception e)
           {
           }
           
           return bRet;
    }
    
    /**
     * This Method offer one mechanism encrypt data with public key use RSA
     * 
     * @param pubkey
     *            PublicKey which is used to encode data
     *            
     * @param inData
     *            inData which need to encode  and the length must be less then the legth of the modulus.
     * 
     * @return Encrypted data.
     * 
     */
    public byte[] externalPublicKeyEnc(PublicKey pubkey,byte[] inData){
    	byte[] r = null;
    	
    	Cipher cp = null;
		try {
			cp = Cipher.getInstance("RSA/2/PKCS1PADDING","FishermanJCE");
			cp.init(Cipher.ENCRYPT_MODE,pubkey);
			r = cp.doFinal(inData);
		} catch (Exception e) {
			System.out.printf(e.toString());
		}
    	
    	return r;
    }
    
    /**
     * This Method offer one mechanism decrypt data with private key use RSA
     * 
     * @param prikey
     *            PrivateKey which is used to decode data
     *            
     * @param inData
     *            inData which need to decode  and the length must be less then the legth of the modulus.
     * 
     * @return Decrypted data.
     * 
     */
    public byte[] externalPrivateKeyDec(PrivateKey prikey,byte[] inData){
    	byte[] r = null;
		
    	Cipher cp = null;
		try {
			cp = Cipher.getInstance("RSA/1/PKCS1PADDING","FishermanJCE");
			cp.init(Cipher.DECRYPT_MODE,prikey);
			r = cp.doFinal(inData);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.printf(e.toString());
		}
    	
    	return r;
    }
    
    /**
     * This method offer one mechanism to verify a signature with the key pair held by the provider
     * 
     * @param sProviderName
     *            Name of the JCE Provider save the jce implementation
     * @param keynum
     *            The number of the key
     * @param bData
     *            A byte array which contains the signed data
     * @param sign
     *            The signature to be verified
     * 
     * @return <code>true</code> if signature is valid; <code>false</code> otherwise.
     * 
     */
    public boolean verifySignSM2withProvider(String sProviderName,int keynum,byte[] bData,byte[] sign)
    {
    	boolean isOK = false;
    	try
    	{
			KeyPair kr = getJcsEccKeyPair(keynum,sProviderName);
			if(kr == null)
        		return false;		
			int encProviderType = SHCA_SM2_JCE_CONFIG.GetProviderNameIndex(sProviderName);
			String strSM3 = SHCA_SM2_JCE_CONFIG.K_EncryptionJCEConfiguration[encProviderType][4];

			Signature ecVerify = Signature.getInstance(strSM3,sProviderName);
			ecVerify.initVerify(kr.getPublic()); 
			ecVerify.update(bData);
			isOK = ecVerify.verify(sign);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}	
    	return isOK;
    }
    
    /**
     * This method is used to verify a signature with SM2
     * @param sAlg
     *            sign algorithm    "SM3WithSM2"
     * @param sProviderName
     *            Provider  Name   "FishermanJCE"
     * @param keynum
     *            Key Number
     * @param bData
     *            data which was signed
     * @param sign
     *            signature to be verified
     * @return verify result
     */
    public boolean verifySignSM2(String sAlg, String sProviderName, int keynum, byte[] bData, byte[] sign)
    {
    	boolean suces = false;
    	//验证签名
    	try {
			Signature ecVerify = Signature.getInstance(sAlg,sProviderName);
			SecureRandom rand = null;
			KeyPair ecT = null;
			String keynum_str = "";
			KeyPairGenerator kpgen = null;
			if ("FishermanJCE".equals(sProviderName)) {
				kpgen = KeyPairGenerator.getInstance("SM2",sProviderName);
				keynum_str = "RandomSM2PubKey" + keynum;
				rand = SecureRandom.getInstance(keynum_str, sProviderName);
				kpgen.initialize(256, rand);
				
				ecT = kpgen.generateKeyPair();
				if(ecT == null)
		    		printErr("kr is null.",null);
			}
			else if ("SwxaJCE".equals(sProviderName)) {
				kpgen = KeyPairGenerator.getInstance("SM2",sProviderName);
				kpgen.initialize(keynum << 16);
				
				ecT = kpgen.generateKeyPair();
				if(ecT == null)
		    		printErr("kr is null.",null);
			}
			else if ("DatechCrypto".equals(sProviderName)) {
				kpgen = KeyPairGenerator.getInstance("SM2", sProviderName);
				keynum_str = String.format("EccKey%d", keynum);
				SecureRandom secureRandom = SecureRandom.getInstance(keynum_str, sProviderName);
				
				kpgen.initialize(7, secureRandom);
				
				ecT = kpgen.genKeyPair();
				if(ecT == null)
		    		printErr("kr is null.",null);
			}
			
			try {
				 ecVerify.initVerify(ecT.getPublic());
				 try {
					 ecVerify.update(bData);
					 suces = ecVerify.verify(sign);
				} catch (SignatureException e) {
					e.printStackTrace();
				}
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			}
    	} catch (NoSuchAlgorithmException e) {
    		e.printStackTrace();
    	} catch (NoSuchProviderException e) {
    		e.printStackTrace();
    	}
    	
		if (suces) {
			System.out.print("SM2验签成功！");
		}
		else {
			System.out.print("SM2验签失败！");
		}
    	return suces;
    }
    
    /**
     * This method is used to verify a signature with SM2 using the certificate in a key store
     * @param sAlg
     *            sign algorithm    "SM3WithSM2"
     * @param sProviderName
     *            Provider  Name   "FishermanJCE"
     * @param bData
     *            data which was signed
     * @param sign
     *            signature to be verified
     * @param keystorepass
     *            password of the key store
     * @param sAlias
     *            alias of the certificate
     * @return verify result
     */
    public boolean verifySignKSSM2(String sAlg, String sProviderName,
			byte[] bData, byte[] sign, String keystorepass, String sAlias) {
    	Certificate oCert = null;
    	boolean suces = false;
    	//验证签名
    	try {
			Signature ecVerify = Signature.getInstance(sAlg,sProviderName);
			
			//从证书获取公钥
			KeyStore keyStore = null;
			try {
				if ("FishermanJCE".equals(sProviderName)) {
					keyStore = KeyStore.getInstance("FMKS");
				}else if ("SwxaJCE".equals(sProviderName)) {
					keyStore = KeyStore.getInstance("SWKS1", "SwxaJCE");
				}
				if(keyStore == null){
					System.out.println("keystore is null...");
				}
			} catch (KeyStoreException e1) {
				e1.printStackTrace();
			}
			try {
				if("".equals(keystorepass))
					keyStore.load(null, null);
				else
					keyStore.load(null, keystorepass.toCharArray());
			} catch (CertificateException e2) {
				e2.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			 oCert = getCertFromStore(keyStore,sAlias, keystorepass);
			
			try {
				 ecVerify.initVerify(oCert.getPublicKey());
				 try {
					 ecVerify.update(bData);
					 suces = ecVerify.verify(sign);
				} catch (SignatureException e) {
					e.printStackTrace();
				}
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			}
    	} catch (NoSuchAlgorithmException e) {
    		e.printStackTrace();
    	} catch (NoSuchProviderException e) {
    		e.printStackTrace();
    	}
    	
		if (suces) {
			System.out.print("SM2KeyStore验签成功！");
		}
		else {
			System.out.print("SM2KeyStore验签失败！");
		}
    	return suces;
	}
    
    /**
     * This method is used to verify a signature with SM2 from Cert
     * @param sAlg
     *            sign algorithm    "SM3WithSM2"
     * @param sProviderName
     *            Provider  Name   "FishermanJCE"
     * @param sCert
     * 				  SM2Cert Base64 
     * @param bData
     *            data which was signed
     * @param sign
     *            signature to be verified
     * @return verify result
     * @throws Exception 
     */
    public boolean verifySignSM2ByCert(String sAlg, String sProviderName,String sCert,byte[] bData, byte[] sign) throws Exception{
   	 
    	BufferedInputStream bis = null;
        //读取证书
        InputStream fis = null;
        String cert = sCert;
        byte[] tmp = Base64.decode(cert);
        
        try{
       	 
            fis = new ByteArrayInputStream(tmp);
            bis = new BufferedInputStream(fis);
           }
           catch(Exception e)
           {
               e.printStackTrace();
           }
        try{
	        //获取证书
	        CertificateFactory cf = CertificateFactory.getInstance("X.509", sProviderName);
	        X509Certificate x509cert = (X509Certificate)cf.generateCertificate(bis);
	        fis.close();
	        bis.close();
	        //验签
	          Signature ecVerify = Signature.getInstance(sAlg,sProviderName);
	          ecVerify.initVerify(x509cert);
	          ecVerify.update(bData);
	          boolean suces = ecVerify.verify(sign);
	          if(suces)
	          {
	           System.out.print("ok\n");
	           return true;
	          }else{
	           System.out.print("error\n");
	           return false;
	          }
        }catch(CertificateException e){
        	e.printStackTrace();
        }
   	 return false;
    }
    
    /**
     * 说明：从证书中获取公钥
     * @param certData
     * 		 证书byte[]
     * @return 公钥byte[]，失败时抛出异常
     */
	public static byte[] getPublicKeyFromCert(byte[] certData) throws Exception
    {
        ByteArrayInputStream bIn = new ByteArrayInputStream(certData);
        DERInputStream dIn = new DERInputStream(bIn);
        ASN1Sequence seq = (ASN1Sequence) dIn.readObject();
        X509CertificateStructure cert = new X509CertificateStructure(seq);
        SubjectPublicKeyInfo pukinfo = cert.getSubjectPublicKeyInfo();
        byte[] byPuk = pukinfo.getPublicKeyData().getBytes();
        
        return byPuk;
    }
    
    /**
     * 
     * @param msg 数据
     * @param signData 签名值（DER编码的r、s）
     * @param certData 签名证书
     * @return 验签结果
     */
    public boolean verifySignSM2(byte[] msg, byte[] signData, byte[] certData)
    {
    	SM2 sm2 = new SM2();
		try {
			byte[] certPK = getPublicKeyFromCert(certData);
			// drop the leading point-format byte if present
			if (certPK.length > 64) {
				certPK = sm2.subByte(certPK, 1,64);
			}
			else {
				certPK = sm2.subByte(certPK, 0,64);
			}
			byte[] pkX = sm2.subByte(certPK, 0,32);
			byte[] pkY = sm2.subByte(certPK, 32,32);
			
			BigInteger biX = new BigInteger(1,pkX);
			BigInteger biY = new BigInteger(1,pkY);
			ECFieldElement x = new ECFieldElement.Fp(SM2.ecc_p,biX);
			ECFieldElement y = new ECFieldElement.Fp(SM2.ecc_p,biY);
			ECPoint userKey = new ECPoint.Fp(SM2.ecc_curve,x,y);
			SM3Digest sm3 = new SM3Digest();
			byte[] z = sm2.Sm2GetZ("1234567812345678".getBytes(), userKey);
			sm3.update(z, 0, z.length);
			byte[] p = msg;
			sm3.update(p, 0, p.length);
			byte[] md = new byte[32];
			sm3.doFinal(md, 0);
			byte[] btRS = signData;
			DERSequence signRoot = (DERSequence)DERSequence.fromByteArray(signData);
			DERInteger rObj = (DERInteger)signRoot.getObjectAt(0);
			DERInteger sObj = (DERInteger)signRoot.getObjectAt(1);
			BigInteger r = rObj.getPositiveValue();
			BigInteger s = sObj.getPositiveValue();
			BigInteger e = new BigInteger(1,md);
			BigInteger t = r.add(s).mod(SM2.ecc_n);
			if (t.equals( BigInteger.ZERO))
			{
				return false;
			}
			ECPoint x1y1 = SM2.ecc_point_g.multiply(s);
			x1y1 = x1y1.add(userKey.multiply(t));
			BigInteger R = e.add(x1y1.getX().toBigInteger()).mod(SM2.ecc_n);
			return r.equals(R) ;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
    }
    
    private KeyPair getJcsEccKeyPair(int keynum, String strProviderName)
	{
		KeyPair kr = null;
		
		try
    	{
    		int encProviderType = SHCA_SM2_JCE_CONFIG.GetProviderNameIndex(strProviderName);
    		String strFormat = SHCA_SM2_JCE_CONFIG.K_EncryptionJCEConfiguration[encProviderType][5];
    		String strKeyIndex = String.format(strFormat, keynum);
    		
    		SecureRandom secureRandom = SecureRandom.getInstance(strKeyIndex, strProviderName);
    		String strECC = SHCA_SM2_JCE_CONFIG.K_EncryptionJCEConfiguration[encProviderType][1];
    		KeyPairGenerator pg = KeyPairGenerator.getInstance(strECC, strProviderName);
    		pg.initialize(Integer.parseInt(SHCA_SM2_JCE_CONFIG.K_EncryptionJCEConfiguration[encProviderType][2]), secureRandom);      		
    		kr = pg.genKeyPair();		
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	return kr;
	}
   
    /**
     * This method offer one mechanism to sign data with the key pair held by the provider
     * 
     * @param sProviderName
     *            Name of the JCE Provider save the jce implementation
     * @param data
     *            A byte array which contains the data to be signed
     * @param keynum
     *            The number of the key
     * 
     * @return A byte array contain signature generated;<code>null</code> if error occur.
     * 
     */
	public byte[] signSM2withProvider(String sProviderName, byte[] data, int keynum)
	{
		byte[] bSign = null;
		try
		{
			KeyPair kr = getJcsEccKeyPair(keynum, sProviderName);
			
			if(kr == null)
        		return null;
			
        	PrivateKey pk = kr.getPrivate();
        	
        	int encProviderType = SHCA_SM2_JCE_CONFIG.GetProviderNameIndex(sProviderName);
    		String strSM3 = SHCA_SM2_JCE_CONFIG.K_EncryptionJCEConfiguration[encProviderType][4];
    		
			Signature tSig = Signature.getInstance(strSM3, sProviderName);
			tSig.initSign(pk);
			tSig.update(data);
			
			bSign = tSig.sign();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return bSign;
	}
	
	/**
     * This method offer one mechanism to sign data with a key made by specified algorithm
     * 
     * @param sAlg
     *            The algorithm to be used
     * @param sProviderName
     *            Name of the JCE Provider, "FishermanJCE" or "SwxaJCE"
     * @param data
     *            A byte array which contains the data to be signed
     * @param keynum
     *            The number of the key
     * 
     * @return A byte array contain signature generated;<code>null</code> if error occur.
     * 
     */
    public byte[] signSM2(String sAlg, String sProviderName, byte[] data, int keynum)
    {
    	byte[] bSign = null;
    	Signature oSig=null;
    	Provider oProvider=null;
    	KeyPair kr = null;
		SecureRandom rand = null;
		String keynum_str = "";
		
		if ("FishermanJCE".equals(sProviderName)) {
			try {
				KeyPairGenerator kpgen = KeyPairGenerator.getInstance("SM2",sProviderName);
				if(kpgen == null)
				{
		    		printErr("kpgen is null.",null);
		        	return null;
				}
				keynum_str = "RandomSM2PubKey" + keynum;
				rand = SecureRandom.getInstance(keynum_str, sProviderName);
				kpgen.initialize(256, rand);
				
				kr = kpgen.generateKeyPair();
				if(kr == null)
				{
		    		printErr("kr is null.",null);
		    		return null;
				}
			} catch (NoSuchAlgorithmException e1) {
				e1.printStackTrace();
			} catch (NoSuchProviderException e1) {
				e1.printStackTrace();
			}
			try{
				oSig=Signature.getInstance(sAlg,sProviderName);
				oSig.initSign(kr.getPrivate(),rand);
				oSig.update(data);
				bSign=oSig.sign();
				
				if(bSign != null){
					return bSign;
				}
				else {
					printErr("bSign is null...", null);
					return null;
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else if ("SwxaJCE".equals(sProviderName)) {
			try {
				KeyPairGenerator kpgen = KeyPairGenerator.getInstance("SM2",sProviderName);
				if(kpgen == null)
				{
		    		printErr("kpgen is null.",null);
		        	return null;
				}
				kpgen.initialize(keynum << 16);
				
				kr = kpgen.generateKeyPair();
				if(kr == null)
				{
		    		printErr("kr is null.",null);
		    		return null;
				}
			} catch (NoSuchAlgorithmException e1) {
				e1.printStackTrace();
			} catch (NoSuchProviderException e1) {
				e1.printStackTrace();
			}
			try{
				oSig=Signature.getInstance(sAlg,sProviderName);
				oSig.initSign(kr.getPrivate(),rand);
				oSig.update(data);
				bSign=oSig.sign();
				
				if(bSign != null){
					return bSign;
				}
				else {
					printErr("bSign is null...", null);
					return null;
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return bSign;
    }
    
    /**
     * This method offer one mechanism for decrypt the data of a machine
     * 
     * @param plain
     *            Plain to be decrypt
     * @param keynum
     *            The number of ECC which use to Decode data
     * @param strProviderName
     *            Name of the JCE Provider save the jce implementation
     * 
     * @return decrypted data;
     * 
     */
	private byte[] decryptByPrivateKeySM2(byte[] plain,int keynum,String strProviderName)
	{
		byte[] tDecrypt = null;
		try
		{
			KeyPair kr = getJcsEccKeyPair(keynum, strProviderName);
			if(kr == null)
        		return null;

			int encProviderType = SHCA_SM2_JCE_CONFIG.GetProviderNameIndex(strProviderName);
        	String strEccAlgID = SHCA_SM2_JCE_CONFIG.K_EncryptionJCEConfiguration[encProviderType][3];
			Cipher decCipher = Cipher.getInstance(strEccAlgID, strProviderName);
			decCipher.init(Cipher.DECRYPT_MODE, kr.getPrivate());
			tDecrypt = decCipher.doFinal(plain);		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return tDecrypt;
	}
    
    
    /**
     * This method offer one mechanism for encrypt the data
     * 
     * @param pk
     *            PublicKey to be encrypt
     * @param plain
     *            Plain to be encrypt
     * @param strProviderName
     *            Name of the JCE Provider save the jce implementation
     *  
     * @return encrypted data;
     */
	private byte[] encryptByPublicKeySM2(PublicKey pk,byte[] plain, String strProviderName)
	{
		byte[] tEncrypt = null;
		try
		{
			int encProviderType = SHCA_SM2_JCE_CONFIG.GetProviderNameIndex(strProviderName);
        	String strEccAlgID = SHCA_SM2_JCE_CONFIG.K_EncryptionJCEConfiguration[encProviderType][3];
			Cipher encCipher = Cipher.getInstance(strEccAlgID, strProviderName);
			encCipher.init(Cipher.ENCRYPT_MODE, pk);
			tEncrypt = encCipher.doFinal(plain);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return tEncrypt;
	}
    
    
    	//****************************************************************************************************
		//***  此处为SM2算法的加密和解密的方法
		//****************************************************************************************************
		//用keynum对应的密钥对加密
    	public byte[] encryptByPublicKeySM2(byte[] plain, String provider, int keynum) {

        	String transformation = "SM2";
        	KeyPair kp = null;
        	byte[] tEncrypt = null;
        	try
        	{
        		KeyPairGenerator kpg = KeyPairGenerator.getInstance("SM2", provider);
        		kpg.initialize(keynum << 16);
        		
        		kp = kpg.genKeyPair();
        	}
        	catch(Exception ex)
        	{
        		System.out.println(ex.getMessage());
        	}
        	Cipher cipher = null;
		try {
			cipher = Cipher.getInstance(transformation, provider);
			cipher.init(Cipher.ENCRYPT_MODE, kp.getPublic());
			tEncrypt = cipher.doFinal(plain);
		}
		catch(Exception ex)
		{
			System.out.println(transformation + " Mode Encrypt and Decrypt ERROR!");
			ex.printStackTrace();
		}
		return tEncrypt;
	}
    
    
    /**
     * This method offer one mechanism for symetry encrypt with SM2
     * 
     * @param plain
     *            Plain to be encrypt
     * @param alg
     *            SM1 SM4 SSF33
     * @param transformation
     *            SMI/ECB/NoPadding  SMI/ECB/PKCS5PADDING
     * @param provider
     * 			  SwxaJCE
     * @param key
     *            SecretKey
     *  
     * @return encrypted data;
     */
    public byte[] symetryEncryptBySM2(byte[] plain, String alg,String transformation, String provider, Key key) {
    	byte[] tTemp = null;
    	Cipher cipher = null;
    	try
        {	
    		cipher = Cipher.getInstance(transformation, provider);
    		cipher.init(Cipher.ENCRYPT_MODE, key);
        	try {
				tTemp = cipher.doFinal(plain);
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			}
        	
        	
        }catch(NoSuchAlgorithmException e){
        	e.printStackTrace();
        } catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
        
        
        if (tTemp == null) {
			System.err.println(transformation + " Mode Encrypt ERROR! Return value is NULL!");
		}
		else {
			System.err.println(transformation + " Mode Encrypt Success!");
		}
		return tTemp;
    }
    
    /**
     * This method offer one mechanism for symetry decrypt with SM2
     * 
     * @param key
     *            SecretKey
     * @param transformation
     *            Cipher transformation to be used
     * @param plain
     *            plain data will be decrypt
     * 
     * @return decrypted data;
     */
    public byte[] symetryDecryptBySM2(Key key, String transformation, byte[] plain) {
		Cipher cipher = null;
    	byte[] tTemp = null;
		try {
			cipher = Cipher.getInstance(transformation, "FishermanJCE");
			cipher.init(Cipher.DECRYPT_MODE, key);
			tTemp = cipher.doFinal(plain);
			
			if (tTemp == null) {
				System.err.println(transformation + " Mode Decrypt ERROR! Return value is NULL!");
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return tTemp;
	}
    
    
    
    public byte[] decryptByPrivateKeySM2(byte[] plain, int keynum, String provider,String transformation) {
    		
    		KeyPair kp = null;
    		byte[] tTemp = null;
    		try
    		{
        		KeyPairGenerator kpg = KeyPairGenerator.getInstance("SM2", provider);
        		kpg.initialize(keynum << 16);
        		kp = kpg.genKeyPair();
               
        		if (kp == null) {
    				System.out.println("fail！");
    			}
        		else {
    				System.out.println("ok！");
    			}
        	}
        	catch(Exception ex)
        	{
        		System.out.println(ex.getMessage());
        	}
        	Cipher cipher = null;
    		try {
    			cipher = Cipher.getInstance(transformation, provider);
    			cipher.init(Cipher.DECRYPT_MODE, kp.getPrivate());
    			tTemp = cipher.doFinal(plain);

    			if (tTemp == null) {
    				System.out.println(transformation + " Mode Decrypt ERROR! Return value is NULL!");
    			}
    			
    		}
    		catch(Exception ex)
    		{
    			System.out.println(transformation + " Mode Encrypt and Decrypt ERROR!");
    			ex.printStackTrace();
    		}
    		return tTemp;
    }
	
	
    /**
	 * This method offer one mechanism for decode the envelope data of a machine in p7 format ,param is key index
	 * 
	 * @param inputdata
	 *            Envelope data to be Decode
	 * @param keynum
	 *            The number of key will use to Decode data
	 * @param strProviderName
	 *            Name of the JCE Provider save the jce implementation
	 * @param strSymAlgID
	 *            Id of symmetric key algorithm for encrypt data
	 * 
	 * @return decoded data;
	 * @throws Exception 
	 */
	public byte[] decodeEnvelopeSM2_P7withProvider(byte[] inputdata, int keynum,String strProviderName, String strSymAlgID) throws Exception
	{
		byte[] outdata = null;
		try
		{
			ContentInfo contentinfo = ContentInfo.getInstance(ASN1Object.fromByteArray(inputdata));
			EnvelopedData parseevlope = new EnvelopedData((DERSequence)contentinfo.getContent());
			EncryptedContentInfo encrypte = parseevlope.getEncryptedContentInfo();
			DERSet reset = (DERSet)parseevlope.getRecipientInfos();
			DERSequence dseq = (DERSequence)reset.getObjectAt(0);		
			DEROctetString enckey = (DEROctetString)dseq.getObjectAt(3);

    		byte[] tempbnkey = enckey.getOctets();   
    		DERSequence tempdseq  = (DERSequence)DERSequence.getInstance(ASN1Object.fromByteArray(tempbnkey));
    		byte[] bsenckey = tempdseq.getDEREncoded();
			byte[] parseecryptekey = decryptByPrivateKeySM2(bsenckey,keynum,strProviderName);
    		
    		DEROctetString encrypte1 =(DEROctetString)encrypte.getEncryptedContent();
    		byte[] bsencrypte1y = encrypte1.getOctets();
    		SecretKeySpec oKeySpec = null;
    		if (strSymAlgID.equalsIgnoreCase("SM1")) {
				oKeySpec = new SecretKeySpec(parseecryptekey,strSymAlgID);
				outdata = decrypt(bsencrypte1y, oKeySpec.getEncoded(), "SM1/ECB/PKCS5Padding", strProviderName);
			}
    		else if (strSymAlgID.equalsIgnoreCase("SM4")) {
    			oKeySpec = new SecretKeySpec(parseecryptekey,strSymAlgID);
    			outdata = decrypt(bsencrypte1y, oKeySpec.getEncoded(), "SM4/ECB/PKCS5Padding", strProviderName);
			}
    		else if (strSymAlgID.equalsIgnoreCase("SSF33")) {
    			oKeySpec = new SecretKeySpec(parseecryptekey,strSymAlgID);
    			outdata = decrypt(bsencrypte1y, oKeySpec.getEncoded(), "SSF33/ECB/PKCS5Padding", strProviderName);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}    
		return outdata;
	}
	
	
	/**
	 * This method offer one mechanism for encode the envelope data of  a machine,param is a certificate
	 * 
	 * @param inputdata
	 *            Envelope data to be encode
	 * @param bCert
	 *            Certificate use to put on the key of PKCS7 data
	 * @param keynum
	 *            The number of key will use to encode data
	 * @param strProviderName
	 *            Name of the JCE Provider save the jce implementation
	 * @param strSymAlgID
	 *            Id of symmetric key algorithm for encrypt data
	 * 
	 * @return encoded data;
	 * @throws Exception 
	 */
	public byte[] encodeEnvelopeSM2_P7withProvider(byte[] inputdata, byte[] bCert, int keynum,String strProviderName, String strSymAlgID) throws Exception
	{
		Certificate oCert = getCertFromBuffer(bCert);
		return encodeEnvelopeSM2_P7withProvider(inputdata,oCert,keynum,strProviderName,strSymAlgID);
	}
	
	/**
	 * This method offer one mechanism for encode the envelope data of  a machine,param is a certificate
	 * 
	 * @param inputdata
	 *            Envelope data to be encode
	 * @param oCert
	 *            Certificate use to put on the key of PKCS7 data
	 * @param keynum
	 *            The number of key will use to encode data
	 * @param strProviderName
	 *            Name of the JCE Provider save the jce implementation
	 * @param strSymAlgID
	 *            Id of symmetric key algorithm for encrypt data
	 * 
	 * @return encoded data;
	 * @throws Exception 
	 */
	public byte[] encodeEnvelopeSM2_P7withProvider(byte[] inputdata,Certificate oCert,int keynum,String strProviderName,String strSymAlgID) throws Exception
	{
    	byte[] outdata = null;
		try
		{
			int encProviderType = SHCA_SM2_JCE_CONFIG.GetProviderNameIndex(strProviderName);
        	String strRndKey = SHCA_SM2_JCE_CONFIG.K_EncryptionJCEConfiguration[encProviderType][6];
			SecureRandom sr = SecureRandom.getInstance(strRndKey,strProviderName);
			
		    //产生对称密钥
	    	String tSymAlgId_sim = "SM1";
	    	String tSymAlgId = "SM1/ECB/PKCS5Padding";
	    	if(strSymAlgID.equalsIgnoreCase("SM1")){
	    		tSymAlgId_sim = "SM1";
	    		tSymAlgId = "SM1/ECB/PKCS5Padding";   
	    	}else if(strSymAlgID.equalsIgnoreCase("SM4")){
	    		tSymAlgId_sim = "SM4";
	    		tSymAlgId = "SM4/ECB/PKCS5Padding";    		
	    	}else if(strSymAlgID.equalsIgnoreCase("SSF33")){
	    		tSymAlgId_sim = "SSF33";
	    		tSymAlgId = "SSF33/ECB/PKCS5Padding";
	    	}
	    	
	    	KeyGenerator skg = KeyGenerator.getInstance(tSymAlgId_sim,strProviderName);
        	skg.init(128, sr);
		    Key key = skg.generateKey();	
			byte[] symmetrykey = key.getEncoded();

 
 	 		KeyPair kr = getJcsEccKeyPair(keynum, strProviderName);
        	if(kr == null)
        		return null;	
		    byte[] ecryptedkey = encryptByPublicKeySM2(kr.getPublic(),symmetrykey, strProviderName);
 	 		
 	 		
			byte[] symEncData = encrypt(inputdata, symmetrykey,tSymAlgId, strProviderName);//字节数据    	
 	
 	 		
 	 		
			ASN1Encodable[] encrpytcontentinfo = new ASN1Encodable[3];
			DERObjectIdentifier conType = new DERObjectIdentifier("1.2.840.113549.1.7.1");//data
			encrpytcontentinfo[0] = conType;
			
			ASN1Encodable[] AlgorithmIdentifier1 = new ASN1Encodable[2];
			AlgorithmIdentifier1[0] = new DERObjectIdentifier("1.2.156.10197.1.102");
			AlgorithmIdentifier1[1] = new DERNull();
			DERSequence ds = new DERSequence(AlgorithmIdentifier1);
			encrpytcontentinfo[1] = ds; 
			
			AlgorithmIdentifier ecryptAlg = new AlgorithmIdentifier(ds);

			ASN1Encodable[] receptInfoinfo = new ASN1Encodable[4];
			DERInteger version = new DERInteger(1);
			receptInfoinfo[0] = version;
			
			X509Name nameDN = null;
			DERInteger serialNumber = null;
			ASN1InputStream asn1Input = new ASN1InputStream(new ByteArrayInputStream(oCert.getEncoded()));
            DERObject asn1X509 = asn1Input.readObject();
		    X509CertificateStructure x509 = X509CertificateStructure.getInstance(asn1X509);
		    serialNumber = new DERInteger(x509.getSerialNumber().getValue());
		    
		    nameDN = x509.getIssuer();
		    IssuerAndSerialNumber issuer = new IssuerAndSerialNumber(nameDN,serialNumber);
		    receptInfoinfo[1] = issuer.getDERObject();
		    
		    DERObjectIdentifier keyidentifier = new DERObjectIdentifier("1.2.156.10197.1.301.3");
		    DERSequence keyseq = new DERSequence(keyidentifier);
		    receptInfoinfo[2] = keyseq;
		    
		    receptInfoinfo[3] = new DEROctetString(ecryptedkey);
		    
		    EncryptedContentInfo ecryptecontent1 = new EncryptedContentInfo(conType,ecryptAlg,new DEROctetString(symEncData));
		    
		    DERSequence encrpytcontentinfoSeq = new DERSequence(ecryptecontent1);
		    DERSequence receptInfoSeq = new DERSequence(receptInfoinfo);
		    DERSet receptInfoSet = new DERSet(receptInfoSeq);
		    				    
		    ASN1Encodable [] temp = new ASN1Encodable[3];
		    DERInteger universal = new DERInteger(0);
			temp[0] = universal;
			temp[1] = receptInfoSet;
			temp[2] = encrpytcontentinfoSeq;
			
			DERSequence tempSeq = new DERSequence(temp);
						
			DERObjectIdentifier evelopeIdentifier = new DERObjectIdentifier("1.2.840.113549.1.7.3");//envelopeData
			ContentInfo contentinfo2 = new ContentInfo(evelopeIdentifier,tempSeq);
			
			EnvelopedData evlope = new EnvelopedData(null, receptInfoSet, ecryptecontent1, null);			
			contentinfo2 = new ContentInfo(evelopeIdentifier, evlope);
			outdata = contentinfo2.getDEREncoded();			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return outdata;
	}
	/**
	 * This method offer one mechanism for encode and decode the envelope data of  a machine,param is a keystore
	 * 
	 * @param i
	 *            Status of data  1---encode data  2----decode data
	 * @param inputdata
	 *            Data to be encoded or envelope data to be decoded
	 * @param keystore
	 *            KeyStore holding the certificate put on the key of PKCS7 data
	 * @param provider
	 *            Name of the JCE Provider
	 * @param algProvider
	 *            Name of the JCE Provider save the jce implementation
	 * @param skeyPin
	 *            Pin of KeyStore
	 * @param keynum
	 *            keynumber of ECC use
	 * @param key
	 *            SymetryKey
	 * 
	 * @return encode and decode  data;
	 * @throws Exception 
	 */
	public byte[] envelopeSM2_P7(int i, byte[] inputdata, KeyStore keystore, String provider, String algProvider, String skeyPin, int keynum, Key key) throws Exception {
        byte[] outdata = null;
        String alg = "SM1";
		
        if (i == 1)
        {
		    ASN1Encodable[] encrpytcontentinfo = new ASN1Encodable[3];
			DERObjectIdentifier conType = new DERObjectIdentifier("1.2.840.113549.1.7.1");//data
			encrpytcontentinfo[0] = conType;
			
			ASN1Encodable[] AlgorithmIdentifier1 = new ASN1Encodable[2];
			AlgorithmIdentifier1[0] = new DERObjectIdentifier("1.2.156.10197.1.102");
			AlgorithmIdentifier1[1] = new DERNull();
			DERSequence ds = new DERSequence(AlgorithmIdentifier1);
			encrpytcontentinfo[1] = ds; 
			
			AlgorithmIdentifier ecryptAlg = new AlgorithmIdentifier(ds);

			ASN1Encodable[] receptInfoinfo = new ASN1Encodable[4];
			DERInteger version = new DERInteger(1);
			receptInfoinfo[0] = version;
			
			X509Name nameDN = null;
			DERInteger serialNumber = null;
			
			// uses the last alias in the key store
			Enumeration oEnum = getAliasEnum(keystore);
			String sAlias = null;

			if (oEnum != null)
			{
				while (oEnum.hasMoreElements())
				{
					sAlias = (String)oEnum.nextElement();
				}
			}
			else
			{
				System.out.println("alias is null");   
			}
			Certificate oCert = getCertFromStore(keystore,sAlias, skeyPin);//普通证书
			
			ASN1InputStream asn1Input = new ASN1InputStream(new ByteArrayInputStream(oCert.getEncoded()));
            DERObject asn1X509 = asn1Input.readObject();
            
			byte[] symmetrykey = key.getEncoded();//对称密钥
			byte[] ecryptedkey = encryptByPublicKeySM2(symmetrykey,algProvider,keynum);//字节数据
	 		
		    X509CertificateStructure x509 = X509CertificateStructure.getInstance(asn1X509);
		    serialNumber = new DERInteger(x509.getSerialNumber().getValue());
		    
		    nameDN = x509.getIssuer();
		    IssuerAndSerialNumber issuer = new IssuerAndSerialNumber(nameDN,serialNumber);
		    receptInfoinfo[1] = issuer.getDERObject();
		    
		    DERObjectIdentifier keyidentifier = new DERObjectIdentifier("1.2.156.10197.1.301.3");
		    DERSequence keyseq = new DERSequence(keyidentifier);
		    receptInfoinfo[2] = keyseq;
		    
		    receptInfoinfo[3] = new DEROctetString(ecryptedkey);
		    
		    byte[] ecryptedtext = encrypt(inputdata, key.getEncoded(), "SM1/ECB/PKCS5PADDING", algProvider);//字节数据
	
		    EncryptedContentInfo ecryptecontent1 = new EncryptedContentInfo(conType,ecryptAlg,new DEROctetString(ecryptedtext));
		    
		    DERSequence encrpytcontentinfoSeq = new DERSequence(ecryptecontent1);
		    DERSequence receptInfoSeq = new DERSequence(receptInfoinfo);
		    DERSet receptInfoSet = new DERSet(receptInfoSeq);
		    				    
		    ASN1Encodable [] temp = new ASN1Encodable[3];
		    DERInteger universal = new DERInteger(0);
			temp[0] = universal;
			temp[1] = receptInfoSet;
			temp[2] = encrpytcontentinfoSeq;
			
			DERSequence tempSeq = new DERSequence(temp);
						
			DERObjectIdentifier evelopeIdentifier = new DERObjectIdentifier("1.2.840.113549.1.7.3");//envelopeData
			ContentInfo contentinfo2 = new ContentInfo(evelopeIdentifier,tempSeq);
			
			EnvelopedData evlope = new EnvelopedData(null, receptInfoSet, ecryptecontent1, null);			
			contentinfo2 = new ContentInfo(evelopeIdentifier, evlope);
			outdata = contentinfo2.getDEREncoded();
		}
		else {
			ContentInfo contentinfo = ContentInfo.getInstance(ASN1Object.fromByteArray(inputdata));
			EnvelopedData parseevlope = new EnvelopedData((DERSequence)contentinfo.getContent());
			EncryptedContentInfo encrypte = parseevlope.getEncryptedContentInfo();
			DERSet reset = (DERSet)parseevlope.getRecipientInfos();
			DERSequence dseq = (DERSequence)reset.getObjectAt(0);		
			DEROctetString enckey = (DEROctetString)dseq.getObjectAt(3);//加密的对称密钥

    		byte[] tempbnkey = enckey.getOctets();   
    		DERSequence tempdseq  = (DERSequence)DERSequence.getInstance(ASN1Object.fromByteArray(tempbnkey));
    		byte[] bsenckey = tempdseq.getDEREncoded();
			byte[] parseecryptekey = decryptByPrivateKeySM2(bsenckey,keynum,algProvider,"SM2");
    		
    		DEROctetString encrypte1 =(DEROctetString)encrypte.getEncryptedContent();//加密的原文
    		byte[] bsencrypte1y = encrypte1.getOctets();
            SecretKeySpec oKeySpec = new SecretKeySpec(parseecryptekey,"SM1");
    		outdata = decrypt(bsencrypte1y, oKeySpec.getEncoded(), "SM1/ECB/PKCS5PADDING", algProvider);
		}
		
        return outdata;
	}
	
	    /**
     * This method offer one mechanism for encode and decode the envelope data of  a machine
     * @param i
     *            specific if encode data or decode  data
     *            1: encode data
     *            2: decode data
     * @param inputdata
     *            Data to be encoded or envelope data to be decoded
     * @param privateKey
     *            Private key used to decode data
     * @param oCert
     *            Certificate put on the key of PKCS7 data
     * @param provider
     *            Name of the JCE Provider
     * @param algProvider
     *            Name of the JCE Provider save the jce implementation  FishermanJCE   SwxaJCE   DatechCrypto
     * @param skeyPin
     *            Pin of the key
     * @param keynum
     *            keynumber of ECC use
     * @param key
     *            SymetryKey
     * @return encode and decode  data;
     * @throws Exception 
     */
	public byte[] envelopeSM2_P7(int i, byte[] inputdata, PrivateKey privateKey, Certificate oCert, String provider, String algProvider, String skeyPin, int keynum, Key key) throws Exception
    {
    	byte[] outdata = null;
        String alg = "SM1";

        if (i == 1)
        {
		    ASN1Encodable[] encrpytcontentinfo = new ASN1Encodable[3];
			DERObjectIdentifier conType = new DERObjectIdentifier("1.2.840.113549.1.7.1");//data
			encrpytcontentinfo[0] = conType;
			
			ASN1Encodable[] AlgorithmIdentifier1 = new ASN1Encodable[2];
			AlgorithmIdentifier1[0] = new DERObjectIdentifier("1.2.156.10197.1.102");
			AlgorithmIdentifier1[1] = new DERNull();
			DERSequence ds = new DERSequence(AlgorithmIdentifier1);
			encrpytcontentinfo[1] = ds; 
			
			AlgorithmIdentifier ecryptAlg = new AlgorithmIdentifier(ds);
			ASN1Encodable[] receptInfoinfo = new ASN1Encodable[4];
			DERInteger version = new DERInteger(1);
			receptInfoinfo[0] = version;
			
			X509Name nameDN = null;
			DERInteger serialNumber = null;
			
			ASN1InputStream asn1Input = new ASN1InputStream(new ByteArrayInputStream(oCert.getEncoded()));
            DERObject asn1X509 = asn1Input.readObject();
            
			byte[] symmetrykey = key.getEncoded();//对称密钥
			PublicKey pk = oCert.getPublicKey();
			byte[] ecryptedkey = encryptByPublicKey(pk,symmetrykey,"SM2",algProvider);//字节数据
	 		
		    X509CertificateStructure x509 = X509CertificateStructure.getInstance(asn1X509);
		    serialNumber = new DERInteger(x509.getSerialNumber().getValue());
		    
		    nameDN = x509.getIssuer();
		    IssuerAndSerialNumber issuer = new IssuerAndSerialNumber(nameDN,serialNumber);
		    receptInfoinfo[1] = issuer.getDERObject();
		    
		    DERObjectIdentifier keyidentifier = new DERObjectIdentifier("1.2.156.10197.1.301.3");
		    DERSequence keyseq = new DERSequence(keyidentifier);
		    receptInfoinfo[2] = keyseq;
		    
		    receptInfoinfo[3] = new DEROctetString(ecryptedkey);
		    
		    byte[] ecryptedtext = encrypt(inputdata, key.getEncoded(), "SM1/ECB/PKCS5PADDING", algProvider);//字节数据
	
		    EncryptedContentInfo ecryptecontent1 = new EncryptedContentInfo(conType,ecryptAlg,new DEROctetString(ecryptedtext));
		    
		    DERSequence encrpytcontentinfoSeq = new DERSequence(ecryptecontent1);
		    DERSequence receptInfoSeq = new DERSequence(receptInfoinfo);
		    DERSet receptInfoSet = new DERSet(receptInfoSeq);
		    				    
		    ASN1Encodable [] temp = new ASN1Encodable[3];
		    DERInteger universal = new DERInteger(0);
			temp[0] = universal;
			temp[1] = receptInfoSet;
			temp[2] = encrpytcontentinfoSeq;
			
			DERSequence tempSeq = new DERSequence(temp);
						
			DERObjectIdentifier evelopeIdentifier = new DERObjectIdentifier("1.2.840.113549.1.7.3");//envelopeData
			ContentInfo contentinfo2 = new ContentInfo(evelopeIdentifier,tempSeq);
			
			EnvelopedData evlope = new EnvelopedData(null, receptInfoSet, ecryptecontent1, null);			
			contentinfo2 = new ContentInfo(evelopeIdentifier, evlope);
			outdata = contentinfo2.getDEREncoded();

        }
        else { 
        	ContentInfo contentinfo = ContentInfo.getInstance(ASN1Object.fromByteArray(inputdata));
    		EnvelopedData parseevlope = new EnvelopedData((DERSequence)contentinfo.getContent());
    		EncryptedContentInfo encrypte = parseevlope.getEncryptedContentInfo();
    		DERSet reset = (DERSet)parseevlope.getRecipientInfos();
    		DERSequence dseq = (DERSequence)reset.getObjectAt(0);		
    		DEROctetString enckey = (DEROctetString)dseq.getObjectAt(3);//加密的对称密钥

    		byte[] tempbnkey = enckey.getOctets();   
    		DERSequence tempdseq  = (DERSequence)DERSequence.getInstance(ASN1Object.fromByteArray(tempbnkey));
    		byte[] bsenckey = tempdseq.getDEREncoded();
			byte[] parseecryptekey = decryptByPrivateKey(privateKey,bsenckey,"SM2",algProvider);
			
			DEROctetString encrypte1 =(DEROctetString)encrypte.getEncryptedContent();//加密的原文
    		byte[] bsencrypte1y = encrypte1.getOctets();
            SecretKeySpec oKeySpec = new SecretKeySpec(parseecryptekey,"SM1");
    		outdata = decrypt(bsencrypte1y, oKeySpec.getEncoded(), "SM1/ECB/PKCS5PADDING", algProvider);
		}
		
        return outdata;
    }
    
	/**
	 * 说明：对输入数据进行摘要(国密SM3)
     * @return byte[32] 32字节的摘要信息
	 */
	private byte[] SM3Digest(byte[] data){
		SM3Digest digest = new SM3Digest();
		digest.update(data, 0, data.length);
		byte[] out = new byte[32];
		digest.doFinal(out, 0);
		return out;
	}
	/**
	 * This Method offer one mechanism to envelope  data
	 * 
	 * @param i
	 *            type of operate <code>1</code> encode data;<code>2</code>
	 *            decode data;
	 * @param inputdata
	 *            The data to been encrypt
	 * @param oCert
	 * 			    The Certificate instance containing operation key
	 * @param oPrivateKey
	 * 				The oPrivateKey
	 * @param sAlg
	 *            The algorithm to be used
	 * @param sProviderName
	 *            Name of the JCE Provider used to generate the SM1 key
	 * @param sAlgProvider
	 *            Name of the JCE Provider for the ciphers
	 * 
	 * @return A byte array of envelope or decoded data;<code>null</code> if error occur.
	 * @throws Exception 
	 */
	private byte[] envelopeSM2_P7(int i, byte[] inputdata, Certificate oCert, PrivateKey oPrivateKey, String sAlg, String sProviderName, String sAlgProvider) throws Exception
		{
		Key key = null;
		KeyGenerator kg = null;
		try {
			kg = KeyGenerator.getInstance("SM1", sProviderName);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchProviderException e1) {
			e1.printStackTrace();
		}
		kg.init(256);
		key = kg.generateKey();
	    	byte[] outdata = null;
	        String alg = "SM1";
	        if (i == 1)
	        {
			    ASN1Encodable[] encrpytcontentinfo = new ASN1Encodable[3];
				DERObjectIdentifier conType = new DERObjectIdentifier("1.2.840.113549.1.7.1");//data
				encrpytcontentinfo[0] = conType;
				
				ASN1Encodable[] AlgorithmIdentifier1 = new ASN1Encodable[2];
				AlgorithmIdentifier1[0] = new DERObjectIdentifier("1.2.156.10197.1.102");
				AlgorithmIdentifier1[1] = new DERNull();
				DERSequence ds = new DERSequence(AlgorithmIdentifier1);
				encrpytcontentinfo[1] = ds; 
				
				AlgorithmIdentifier ecryptAlg = new AlgorithmIdentifier(ds);
				ASN1Encodable[] receptInfoinfo = new ASN1Encodable[4];
				DERInteger version = new DERInteger(1);
				receptInfoinfo[0] = version;
				
				X509Name nameDN = null;
				DERInteger serialNumber = null;
				
				ASN1InputStream asn1Input = new ASN1InputStream(new ByteArrayInputStream(oCert.getEncoded()));
	            DERObject asn1X509 = asn1Input.readObject();
	            
			 	byte[] symmetrykey = key.getEncoded();//使用sm1获取的秘钥
			 	PublicKey pk = oCert.getPublicKey();
			 	byte[] ecryptedkey = encryptByPublicKey(pk,symmetrykey,"SM2",sAlgProvider);//字节数据
			 	
			    X509CertificateStructure x509 = X509CertificateStructure.getInstance(asn1X509);
			    serialNumber = new DERInteger(x509.getSerialNumber().getValue());
			    
			    nameDN = x509.getIssuer();
			    IssuerAndSerialNumber issuer = new IssuerAndSerialNumber(nameDN,serialNumber);
			    receptInfoinfo[1] = issuer.getDERObject();
			    
			    DERObjectIdentifier keyidentifier = new DERObjectIdentifier("1.2.156.10197.1.301.3");
			    DERSequence keyseq = new DERSequence(keyidentifier);
			    receptInfoinfo[2] = keyseq;
			    
			    receptInfoinfo[3] = new DEROctetString(ecryptedkey);
			    
			    byte[] ecryptedtext = encrypt(inputdata, key.getEncoded(), "SM1/ECB/PKCS5PADDING", sAlgProvider);//字节数据
		
			    EncryptedContentInfo ecryptecontent1 = new EncryptedContentInfo(conType,ecryptAlg,new DEROctetString(ecryptedtext));
			    
			    DERSequence encrpytcontentinfoSeq = new DERSequence(ecryptecontent1);
			    DERSequence receptInfoSeq = new DERSequence(receptInfoinfo);
			    DERSet receptInfoSet = new DERSet(receptInfoSeq);
			    				    
			    ASN1Encodable [] temp = new ASN1Encodable[3];
			    DERInteger universal = new DERInteger(0);
				temp[0] = universal;
				temp[1] = receptInfoSet;
				temp[2] = encrpytcontentinfoSeq;
				
				DERSequence tempSeq = new DERSequence(temp);
							
				DERObjectIdentifier evelopeIdentifier = new DERObjectIdentifier("1.2.840.113549.1.7.3");//envelopeData
				ContentInfo contentinfo2 = new ContentInfo(evelopeIdentifier,tempSeq);
				
				EnvelopedData evlope = new EnvelopedData(null, receptInfoSet, ecryptecontent1, null);			
				contentinfo2 = new ContentInfo(evelopeIdentifier, evlope);
				outdata = contentinfo2.getDEREncoded();

	        }
	        else { 
	        	//解析	
	        	ContentInfo contentinfo = ContentInfo.getInstance(ASN1Object.fromByteArray(inputdata));
	    		EnvelopedData parseevlope = new EnvelopedData((DERSequence)contentinfo.getContent());
	    		EncryptedContentInfo encrypte = parseevlope.getEncryptedContentInfo();
	    		DERSet reset = (DERSet)parseevlope.getRecipientInfos();
	    		DERSequence dseq = (DERSequence)reset.getObjectAt(0);		
	    		DEROctetString enckey = (DEROctetString)dseq.getObjectAt(3);//加密的对称密钥

	    		byte[] tempbnkey = enckey.getOctets();   
	    		DERSequence tempdseq  = (DERSequence)DERSequence.getInstance(ASN1Object.fromByteArray(tempbnkey));
	    		byte[] bsenckey = tempdseq.getDEREncoded();
				byte[] parseecryptekey = decryptByPrivateKey(oPrivateKey,bsenckey,"SM2",sAlgProvider);
				
				DEROctetString encrypte1 =(DEROctetString)encrypte.getEncryptedContent();//加密的原文
	    		byte[] bsencrypte1y = encrypte1.getOctets();
	            SecretKeySpec oKeySpec = new SecretKeySpec(parseecryptekey,"SM1");
	    		outdata = decrypt(bsencrypte1y, oKeySpec.getEncoded(), "SM1/ECB/PKCS5PADDING", sAlgProvider);
			}
	        return outdata;
		}
    
		/**
	     * This method offer one mechanism for encode and decode the envelope data of  a machine
	     * @param i
	     *            specific if encode data or decode  data
	     *            1: encode data
	     *            2: decode data
	     * @param inputdata
	     *            Data to be encoded or envelope data to be decoded
	     * @param keystore
	     *            KeyStore put on the key of PKCS7 data
	     * @param sAlias
	     *            Alias of the keystore 
	     * @param skeyPin
	     *            Pin of KeyStore
	     * @param sAlg
	     *            algorithm of sign data   SM3WITHSM2
	     * @param sProvider
	     *            Name of the JCE Provider used to generate the SM1 key
	     * @param algProvider
	     *            Name of the JCE Provider save the jce implementation  FishermanJCE   SwxaJCE   DatechCrypto
	     * @return encode and decode  data;
	     * @throws Exception 
	     */
		private byte[] envelopeSM2_P7(int i, byte[] inputdata, KeyStore keystore, String sAlias, String skeyPin, String sAlg, String sProvider,String algProvider) throws Exception {
			Key key = null;
			KeyGenerator kg = null;
			try {
				kg = KeyGenerator.getInstance("SM1", sProvider);
			} catch (NoSuchAlgorithmException e1) {
				e1.printStackTrace();
			} catch (NoSuchProviderException e1) {
				e1.printStackTrace();
			}
			kg.init(256);
			key = kg.generateKey();
	        byte[] outdata = null;
	        String alg = "SM1";
	        if (i == 1)
	        {
			    ASN1Encodable[] encrpytcontentinfo = new ASN1Encodable[3];
				DERObjectIdentifier conType = new DERObjectIdentifier("1.2.840.113549.1.7.1");//data
				encrpytcontentinfo[0] = conType;
				
				ASN1Encodable[] AlgorithmIdentifier1 = new ASN1Encodable[2];
				AlgorithmIdentifier1[0] = new DERObjectIdentifier("1.2.156.10197.1.102");
				AlgorithmIdentifier1[1] = new DERNull();
				DERSequence ds = new DERSequence(AlgorithmIdentifier1);
				encrpytcontentinfo[1] = ds; 
				
				AlgorithmIdentifier ecryptAlg = new AlgorithmIdentifier(ds);
				ASN1Encodable[] receptInfoinfo = new ASN1Encodable[4];
				DERInteger version = new DERInteger(1);
				receptInfoinfo[0] = version;
				
				X509Name nameDN = null;
				DERInteger serialNumber = null;
				Certificate oCert = getCertFromStore(keystore,sAlias, skeyPin);//普通证书
				
				ASN1InputStream asn1Input = new ASN1InputStream(new ByteArrayInputStream(oCert.getEncoded()));
	            DERObject asn1X509 = asn1Input.readObject();
	            
				byte[] symmetrykey = key.getEncoded();//使用sm1获取的秘钥
				PublicKey pk = oCert.getPublicKey();
				byte[] ecryptedkey = encryptByPublicKey(pk,symmetrykey,"SM2",algProvider);//字节数据
		 		
			    X509CertificateStructure x509 = X509CertificateStructure.getInstance(asn1X509);
			    serialNumber = new DERInteger(x509.getSerialNumber().getValue());
			    
			    nameDN = x509.getIssuer();
			    IssuerAndSerialNumber issuer = new IssuerAndSerialNumber(nameDN,serialNumber);
			    receptInfoinfo[1] = issuer.getDERObject();
			    
			    DERObjectIdentifier keyidentifier = new DERObjectIdentifier("1.2.156.10197.1.301.3");
			    DERSequence keyseq = new DERSequence(keyidentifier);
			    receptInfoinfo[2] = keyseq;
			    
			    receptInfoinfo[3] = new DEROctetString(ecryptedkey);
			    
			    byte[] ecryptedtext = encrypt(inputdata, key.getEncoded(), "SM1/ECB/PKCS5PADDING", algProvider);//字节数据
		
			    EncryptedContentInfo ecryptecontent1 = new EncryptedContentInfo(conType,ecryptAlg,new DEROctetString(ecryptedtext));
			    
			    DERSequence encrpytcontentinfoSeq = new DERSequence(ecryptecontent1);
			    DERSequence receptInfoSeq = new DERSequence(receptInfoinfo);
			    DERSet receptInfoSet = new DERSet(receptInfoSeq);
			    				    
			    ASN1Encodable [] temp = new ASN1Encodable[3];
			    DERInteger universal = new DERInteger(0);
				temp[0] = universal;
				temp[1] = receptInfoSet;
				temp[2] = encrpytcontentinfoSeq;
				
				DERSequence tempSeq = new DERSequence(temp);
							
				DERObjectIdentifier evelopeIdentifier = new DERObjectIdentifier("1.2.840.113549.1.7.3");//envelopeData
				ContentInfo contentinfo2 = new ContentInfo(evelopeIdentifier,tempSeq);
				
				EnvelopedData evlope = new EnvelopedData(null, receptInfoSet, ecryptecontent1, null);			
				contentinfo2 = new ContentInfo(evelopeIdentifier, evlope);
				outdata = contentinfo2.getDEREncoded();
			}
			else {
				ContentInfo contentinfo = ContentInfo.getInstance(ASN1Object.fromByteArray(inputdata));
				EnvelopedData parseevlope = new EnvelopedData((DERSequence)contentinfo.getContent());
				EncryptedContentInfo encrypte = parseevlope.getEncryptedContentInfo();
				DERSet reset = (DERSet)parseevlope.getRecipientInfos();
				DERSequence dseq = (DERSequence)reset.getObjectAt(0);		
				DEROctetString enckey = (DEROctetString)dseq.getObjectAt(3);//加密的对称密钥

	    		byte[] tempbnkey = enckey.getOctets();   
	    		DERSequence tempdseq  = (DERSequence)DERSequence.getInstance(ASN1Object.fromByteArray(tempbnkey));
	    		byte[] bsenckey = tempdseq.getDEREncoded();
				PrivateKey privateKey =(PrivateKey) getPrivateKeyFromStore(keystore,sAlias,skeyPin);
				byte[] parseecryptekey = decryptByPrivateKey(privateKey, bsenckey, "SM2", algProvider);
	    		
	    		DEROctetString encrypte1 =(DEROctetString)encrypte.getEncryptedContent();//加密的原文
	    		byte[] bsencrypte1y = encrypte1.getOctets();
	            SecretKeySpec oKeySpec = new SecretKeySpec(parseecryptekey,"SM1");
	    		outdata = decrypt(bsencrypte1y, oKeySpec.getEncoded(), "SM1/ECB/PKCS5PADDING", algProvider);

			}
			
	        return outdata;
		}
	}
