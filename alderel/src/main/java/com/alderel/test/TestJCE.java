/*
 * Runs one sign/verify round trip and one envelope round trip against a provider-backed keystore.
 * It opens the store with a PIN, picks an alias and loads that alias's private key and
 * certificate. It signs a short GBK string with SHA1withRSA and verifies it with the certificate.
 * It then encrypts a small message to the certificate in envelope mode 1, decrypts it with the
 * private key in mode 2 and prints each result.
 */
package com.alderel.test;

import com.sansec.util.encoders.Base64;
import com.alderel.safeengine.javasafeengine;

import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Enumeration;

public class TestJCE 
{
	public static void main( String[] args ) throws Exception {
		javasafeengine oSE          = new javasafeengine(); 
		String sPin             = "12345678";
		String sStoreName       = "";
		String sProviderName    = "FishermanJCE";
		String sStoreType       = "FMKS";
		String sAlg             = "RSA";
		//get keystore
		KeyStore oKeyStore 	= oSE.getKeyStore( sStoreType, sProviderName, sStoreName, sPin );

		// A null keystore is only reported; the later calls still receive it.
		if ( oKeyStore == null ) {
			System.out.println( "keystore null!" );
		}
		//enum alias of keystore
		Enumeration oEnum   =oSE.getAliasEnum( oKeyStore );
		// The default stays if the enumeration is null or empty; otherwise the loop keeps the last
		// alias enumerated, so with several entries only that one is tested.
		String  sAlias      = "ALIAS_2";
		if ( oEnum != null ) {
			while( oEnum.hasMoreElements() ) {
				sAlias = (String)oEnum.nextElement();
			}
		} else {
			System.out.println( "alias is null" );
		}
		PrivateKey oPrivateKey  = (PrivateKey)oSE.getPrivateKeyFromStore( oKeyStore, sAlias, sPin );	
		Certificate oCert = oSE.getCertFromStore( oKeyStore, sAlias, sPin );
		try {
			// The result is discarded; the call only checks that the certificate can be encoded,
			// printing a message if not.
			oCert.getEncoded();
		} catch( Exception e ) {
			System.out.println( "testSign getEncoded error:" );
		}	
		
		//sign
		byte[] bSign = null;
		boolean ret = false;
		try {
			bSign = oSE.sign( "1234".getBytes( "gbk" ), oPrivateKey, "SHA1withRSA", sProviderName );
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String s=new String(Base64.encode(bSign));
		System.out.println("signdata:"+new String(Base64.encode(bSign)));
		try {
			oCert.getEncoded();
		} catch( Exception e ) {System.out.println( "testSign getEncoded error:" );}
		//verify
		try {
			// Verification must use the same GBK bytes of "1234" that were signed for ret to be
			// true.
			ret = oSE.verifySign( "1234".getBytes( "gbk" ), bSign, "SHA1withRSA", oCert, sProviderName );
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("signdata:"+new String(Base64.encode(bSign)));
		// The messages report verification success or failure for the keystore-held certificate.
		if ( ret ) System.out.println( "\n密库证书kestore形式:验证签名成功." );
		else System.out.println( "\n密库证书kestore形式:验证签名失败." );
		
		//--------------------------------------
		//  envelop 1 : keystore
 
		byte[] envelop1 = null;
		// Encryption needs only the certificate, so null is passed for the key; decryption below
		// passes the private key with the same algorithm and providers.
		try {
			System.out.print( "\n密库证书keystore形式：加密数据：aaa" );
			// mode 1: encrypt
			envelop1 = oSE.envelope( 1, "aaa".getBytes(), 
                                 oKeyStore.getCertificate(sAlias), 
                                 null, sAlg, 
                                 sProviderName, 
                                 sProviderName );
		} catch (KeyStoreException e1) {
			e1.printStackTrace();
		}
		byte[] ndata1 = null;
		try {
			// mode 2: decrypt
			ndata1 = oSE.envelope( 2, envelop1, 
	                                       oKeyStore.getCertificate(sAlias), 
	                                       oPrivateKey, 
	                                       sAlg, 
	                                       sProviderName, 
	                                       sProviderName );
			// The decrypted bytes become a String in the platform default charset, the same
			// charset getBytes() used to encrypt.
			System.out.print( "\n密库证书buffer形式：解密结果："  + 
	                new String( ndata1 ) );
		} catch (KeyStoreException e1) {
			e1.printStackTrace();
		}
	}
}
