/*
 * Runs an interactive console menu that exercises the javasafeengine wrapper: main reads a choice,
 * runs one test method and loops until the user enters 0. Each test method prompts for its own
 * inputs through getInput, builds a fresh javasafeengine and drives it through a round trip, such
 * as sign then verify, encrypt then decrypt, or seal then open an envelope, and prints a success
 * or failure line. Keys and certificates come either from a keystore opened with getKeyStore or
 * from files read whole into byte arrays. The static initializer registers Bouncy Castle when the
 * class loads, so it is in place before any test runs, and the test methods share no other state.
 */
package com.alderel.test;

import com.alderel.safeengine.javasafeengine;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

/**
 * JAVA SafeEngine easy test example.
 */
public class test {
	static {
		// Runs once when the class loads, before main. Security.addProvider appends Bouncy Castle
		// to the end of the JCA provider list and returns -1 without error if it is already
		// installed. Any exception is only printed, so the menu still starts without it.
		try {
			Security.addProvider(new BouncyCastleProvider());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Reads one line from standard input without its line terminator, then prints an empty line. A
     * new reader is wrapped around System.in on every call, readLine returns null at end of
     * stream, and an I/O failure propagates to the caller.
     */
    private static String readUserInput() throws IOException
    {
        InputStreamReader is_reader =
            new InputStreamReader( System.in );
        String sRet =new BufferedReader( is_reader ).readLine();
        System.out.println();
        return sRet;
    }

    /**
     * Writes the label and the exception message to standard error without a line break, so the
     * stack trace that follows begins on the same line.
     */
    private static void printErr( String sInfo, Exception e ) {
    	System.err.print( sInfo + e.getMessage() );
    	e.printStackTrace();
    }
    /**
     * Prints the prompt without a newline so the answer is typed on the same line, then returns
     * the typed text. On an I/O failure it prints a message and returns null instead of throwing,
     * so every caller receives either the text or null.
     */
    private static String getInput( String sOut )
    {
        String sPin=null;
        System.out.print( sOut );
        try {
            sPin=readUserInput();
        }
        catch(Exception e) {
            System.out.println( "Read user input error." );
            return null;
        }
        System.out.println();

        return sPin;
    }
    
    /**
     * Opens a keystore from prompted values, signs the prompted text with an alias's private key
     * and verifies the signature against that alias's certificate. It then prints the signature in
     * Base64 and the verify outcome. The same GBK bytes of the text feed both sign and verifySign,
     * so the check compares identical input.
     */
    private static void testSign()
    {
    	String      sPin = "";
    	KeyStore   oKeyStore = null;
    	Enumeration oEnum = null;
    	String      sAlias = "";
    	String      sData  = "";
    	Provider    p= null;

    	String      sStoreName = null;
    	String      sStoreType = null;
    	String      sProvider = null;
    	String      sProviderName = null;
    
    	String      sAlg = null;
    	
    	sStoreType=getInput("Input store type(JKS/PKCS11/PKCS12):");
        sProvider=getInput("Input store provider name(SUN/SunPKCS11-HDP11/SUN):");
        sStoreName=getInput("Input store name(JKS/PKC5S11/PKCS12 file's Path ):");
        sPin=getInput("Input store password:");
        sAlg  = getInput("Input signature algorithm(SHA1withRSA):");
        sData = getInput("Input to be signature data:");
   
        
        javasafeengine oSE = new javasafeengine();

        oKeyStore = oSE.getKeyStore( sStoreType, sProvider,sStoreName,sPin);
    	
    	oEnum = oSE.getAliasEnum(oKeyStore);                
        // Prints every alias on one line with no separators. After the loop, sAlias holds the last
        // alias enumerated, and that alias supplies both the certificate and the private key
        // below. An empty store leaves sAlias as the empty string.
        while( oEnum.hasMoreElements() ) {
        	sAlias = (String)oEnum.nextElement();
        	System.out.print("alias:" + sAlias);
        }
        Certificate oCert = oSE.getCertFromStore(oKeyStore,sAlias,sPin);
		try {
			oCert.getEncoded();
		} catch (Exception e) {
			printErr("testSign getEncoded error:", e );
		}
		oCert.getType();
        PrivateKey  oPrivateKey   = (PrivateKey)oSE.getPrivateKeyFromStore(oKeyStore,sAlias,sPin);
        // When the store provider is SUN, signing uses SunRsaSign, because the JDK registers RSA
        // signature algorithms such as SHA1withRSA under SunRsaSign rather than SUN. Any other
        // name, for example a PKCS11 provider, is used for both the keystore and the signature.
        if(sProvider.equalsIgnoreCase("SUN")){
        	sProviderName = "SunRsaSign";
        }
        else
        	sProviderName = sProvider;
        byte[]      bSign         = null;
        boolean     ret=false;
    
        try {
			// GBK is a charset the JDK supports, so these catch branches are not expected to run.
			// If one did, bSign or ret would keep its initial value.
			bSign = oSE.sign( sData.getBytes("gbk"), oPrivateKey, sAlg, sProviderName );
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
        
        try {
			ret = oSE.verifySign(sData.getBytes("gbk"),bSign,sAlg,oCert,sProviderName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        
        System.out.println("signdata:"+new String(Base64.encode(bSign)));
        if(ret)       	
        	System.out.println( "Verify signature successful." );
        else 
        	System.out.println("Fail to verify signature.");
        
        return;
    }

    /**
     * Generates a random key with the prompted random algorithm and provider, encrypts a fixed
     * 8-byte block with it through SunJCE, decrypts the result and checks that the original bytes
     * come back.
     */
    private static void testEnc() throws Exception
    {
        String      sAlg      = null;
        sAlg = getInput( "Input encryption algorithm name(e.g. DES):" );
        String  sRalg = getInput( "Input random algorithm(e.g. SHA1PRNG):" );
        String  sProviderName = getInput( "Input random provider name:" );

        javasafeengine oSE = new javasafeengine();
        int iByteLen = 0;
        // The key length in bytes follows the algorithm name. A name starting with DES gives 8.
        // TripleDES does not start with DES (indexOf returns 6), so it reaches the second test and
        // gives 24. Anything else, for example AES, gives 16.
        if(sAlg.indexOf("DES")==0)
        	iByteLen = 8;
        else if(sAlg.indexOf("TripleDES")>=0)
        	iByteLen = 24;
        else
        	iByteLen = 16;

        byte[] bKey = oSE.random( iByteLen, sRalg, sProviderName );
        byte[] bCipher    = null;
        byte[] bText      = { 0x01,0x02,0x03,0x04,0x05,0x06,0x07,0x08 };
        byte[] bDecipher  = null;

        bCipher = oSE.encrypt( bText, bKey, sAlg, "SunJCE" );
        bDecipher = oSE.decrypt( bCipher, bKey, sAlg, "SunJCE" );
        // A null result from decrypt counts as failure. Only bText.length bytes (8) are compared,
        // so a longer decrypted array whose first 8 bytes match still passes.
        if( bDecipher!=null ) {
            for( int ic=0; ic<bText.length; ic++ ) {
                if( bDecipher[ic]!=bText[ic] ) {
                    System.out.println( "Decryption error." );
                    return;
                }
            }
            System.out.println( "Data encrypt and decrypt succeed." );
            return;
        }
        System.out.println( "Data encryption test fail." );
        return;
    }

    /**
     * Hashes a fixed 8-byte input with the prompted algorithm through the SUN provider. It reports
     * only whether a non-null digest came back; the digest value is neither printed nor compared.
     */
    private static void testDigest()
    {
        String sAlg = getInput( "Input digest algorithm(e.g. SHA-1,MD5):" );
        javasafeengine oSE = new javasafeengine();
        byte[] bText      = { 0x01,0x02,0x03,0x04,0x05,0x06,0x07,0x08 };
        byte[] bDigest = oSE.digest( bText, sAlg, "SUN" );
        if( bDigest!=null ) {
            System.out.println( "Digest succeed." );
            return;
        }
        System.out.println( "Digest fail." );
        return;
    }

    /**
     * Takes the certificate stored under a keystore alias and verifies it against a chain file,
     * passing a numeric configuration straight to verifyCert. Only a return value of 1 counts as
     * success here. Every other value prints the failure line, including the 0 that testVerifyCert
     * reports as revoked.
     */
    private static void testVerifyCertByJKS()
    {
        String sStoreName=getInput("Input store name:");
        String sStoreType=getInput("Input store type:");
        String sProviderName = getInput("Input provider name:");
        String sStorePin=getInput("Input store password:");
        String sAlias=getInput("Input cert alias:");
        String sChain=getInput("Input cert chain file path name:");
        String sCfg=getInput("Input cert verify configuration number:");
        
        // Integer.parseInt throws NumberFormatException for empty, null or non-numeric input.
        // Neither this method nor main catches it, so the program stops.
        int iCfg = Integer.parseInt(sCfg);

        FileInputStream oFile = null;
        try {
            oFile = new FileInputStream( sChain );
        }
        catch( Exception e ) {
			printErr( "testVerifyCert file create error:", e );
            return;
        }
        byte[] bChain = null;
        int iFile = 0;
        try {
            // available() on a FileInputStream gives the bytes left in the file. The buffer is
            // sized from that value and filled by a single read call.
            iFile = oFile.available();
            bChain = new byte[iFile];
            iFile = oFile.read( bChain );
        }
        catch( Exception e ) {
        	printErr( "testVerifyCert file read error:", e );
			// On a read failure the stream is closed before returning, and a failure to close is
			// only reported, so the method returns after this block in every case.
			try {
				oFile.close();
			} catch (Exception e1) {
				printErr( "testVerifyCert file close error:", e1 );
			}
            return;
        }
        try {
			oFile.close();
		} catch (Exception e1) {
			printErr( "testVerifyCert file close error:", e1 );
		}
        
		javasafeengine oSE = new javasafeengine();

        KeyStore oStore = oSE.getKeyStore( sStoreType,sProviderName,sStoreName,sStorePin);
		// The cast requires the store entry to be an X.509 certificate; any other certificate type
		// throws ClassCastException.
		X509Certificate oCert = (X509Certificate) oSE.getCertFromStore( oStore,sAlias,sStorePin );

        int iRet = oSE.verifyCert( oCert,bChain,iCfg );
        if( iRet==1 ) {
            System.out.println( "Verify cert succeed." );
            return;
        }

        System.out.println( "Verify cert fail." );
        return;
    }

    /**
     * Loads a certificate from a file, prints its main fields, then verifies it against a chain
     * file with a numeric configuration. The verifyCert result has three outcomes here: 1 is
     * success, 0 is reported as revoked, and any other value is a failure.
     */
    private static void testVerifyCert()
    {

	    String certpath = getInput( "Input cert file path name:" );
		String sChain = getInput( "Input cert chain file path name:" );
		String sCfg = getInput( "Input cert verify configuration number:" );

		int iCfg = Integer.parseInt( sCfg );
		BufferedInputStream bis = null;
		FileInputStream fileIn = null;
		X509Certificate oCert = null;
		try {
			fileIn = new FileInputStream( certpath );
			int i = fileIn.available();
			byte[] data = new byte[i];
			i = fileIn.read( data );
			// The file bytes are wrapped in an in-memory stream for CertificateFactory, whose
			// generateCertificate accepts DER or PEM encoding. If the file is empty, available()
			// is 0, nothing is parsed, and oCert stays null when it is passed to verifyCert below.
			InputStream is = new ByteArrayInputStream( data );
			bis = new BufferedInputStream( is );
			Certificate c;
			CertificateFactory cf = CertificateFactory.getInstance( "X.509" );
			if( bis.available() > 0 ) {
				c = cf.generateCertificate( bis );
				oCert = (X509Certificate) c;
				System.out.println("version:" + oCert.getVersion());
				// The serial number is printed in hexadecimal; for example, serial 255 prints as
				// ff.
				System.out.println("certno:" + oCert.getSerialNumber().toString(16));
				System.out.println("subject:" + oCert.getSubjectDN());
				System.out.println("signer:" + oCert.getIssuerDN());
				// Only the start of the validity period is printed here.
				System.out.println("validaty:" + oCert.getNotBefore());
				System.out.println("signer algorithm:" + oCert.getSigAlgName());
			}
		} catch( Exception e ) {
			printErr( "testVerifyCert cert file create error:", e );
			return;
		}

		FileInputStream oFile = null;
		try {
			oFile = new FileInputStream( sChain );
		} catch( Exception e ) {
			printErr( "testVerifyCert chain file create error:", e );
			return;
		}
		byte[] bChain = null;
		int iFile = 0;
		try {
			// The chain file is read the same way as in testVerifyCertByJKS: one read into a
			// buffer sized by available(), with the stream closed on both the failure path and the
			// success path.
			iFile = oFile.available();
			bChain = new byte[iFile];
			iFile = oFile.read( bChain );
		} catch( Exception e ) {
			printErr( "testVerifyCert file read error:", e );
			try {
				oFile.close();
			} catch( Exception e1 ) {
				printErr( "testVerifyCert file close error:", e1 );
			}
			return;
		}
		try {
			oFile.close();
		} catch( Exception e1 ) {
			printErr( "testVerifyCert file close error:", e1 );
		}

		javasafeengine oSE = new javasafeengine();
		int iRet = oSE.verifyCert( oCert, bChain, iCfg );
		if( iRet == 1 ) {
			System.out.println( "\nVerify cert succeed." );
		} else if( iRet == 0 ) {
			System.out.println( "\nCert is revoked." );
		} else {
			System.out.println( "\nVerify cert fail." );
		}
	}

    /**
     * Reads a certificate file, parses it with getCertFromBuffer and prints the content of the
     * extension whose dotted OID the user enters. The outer catch covers every step, so a parse
     * failure, a ClassCastException or an error in getCertExtInfo only prints a stack trace before
     * the menu returns.
     */
    private static void testGetCertInfo()
    {
    	try{
    		String sOid=getInput("Input certificate extension oid(e.g. 1.2.156.1.8888.148):");
        	String sCert=getInput("Input certificate path:");
        	
        	javasafeengine oSE = new javasafeengine();
        	byte[] bCert=null;
        	// A failure while reading is only printed, and execution continues to
        	// getCertFromBuffer with whatever bCert holds at that point.
        	try{
        		FileInputStream fi =new FileInputStream(sCert);
        		bCert = new byte[fi.available()];
        		fi.read(bCert);
        		fi.close();
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        	
        	X509Certificate oCert = (X509Certificate)oSE.getCertFromBuffer( bCert );
        	String sCont= oSE.getCertExtInfo( sOid,oCert );

        	System.out.println(sCont);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * Reads a DER-encoded certificate file and prints 21 labelled fields. Any exception, from the
     * file or from the engine, prints a stack trace and ends the method, so fields after the
     * failing one are not printed.
     */
    private static void testGetCertDetail(){
    	String sCert = getInput("Input certificate path(DER二进制):");
    	byte[] bcert = null;
    	try {
			// The whole file is read by one read call into a buffer sized by available(), and that
			// same buffer goes to every getCertDetail call.
			FileInputStream fi = new FileInputStream(sCert);
			bcert = new byte[fi.available()];
			fi.read(bcert);
			fi.close();
			
			javasafeengine jse = new javasafeengine();
			// getCertDetail is queried by number, with the labels naming each field: 1–21.
			System.out.println("证书版本: "+jse.getCertDetail(1, bcert));
			System.out.println("序列号: "+jse.getCertDetail(2, bcert));
			System.out.println("证书签名算法: "+jse.getCertDetail(3, bcert));
			System.out.println("证书发放者国家名: "+jse.getCertDetail(4, bcert));
			System.out.println("证书发放者组织名: "+jse.getCertDetail(5, bcert));
			System.out.println("证书发放者部门名: "+jse.getCertDetail(6, bcert));
			System.out.println("证书发放者省州名: "+jse.getCertDetail(7, bcert));
			System.out.println("证书发放者通用名: "+jse.getCertDetail(8, bcert));
			System.out.println("证书发放者城市名: "+jse.getCertDetail(9, bcert));
			System.out.println("证书发放者EMAIL地址: "+jse.getCertDetail(10, bcert));
			//11 证书有效期起始时间 12 证书有效期终止时间
			System.out.println("证书有效期起始: "+jse.getCertDetail(11, bcert));
			System.out.println("证书有效期截止: "+jse.getCertDetail(12, bcert));
			//13 用户国家名 14 用户组织名 15 用户部门名 16 用户省州名 17 用户通用名 18 用户城市名 19 用户Email地址
			System.out.println("用户国家名: "+jse.getCertDetail(13, bcert));
			System.out.println("用户组织名: "+jse.getCertDetail(14, bcert));
			System.out.println("用户部门名: "+jse.getCertDetail(15, bcert));
			System.out.println("用户省州名: "+jse.getCertDetail(16, bcert));
			System.out.println("用户通用名: "+jse.getCertDetail(17, bcert));
			System.out.println("用户城市名: "+jse.getCertDetail(18, bcert));
			System.out.println("用户EMAIL地址: "+jse.getCertDetail(19, bcert));
			//20 证书公钥
			System.out.println("公钥: "+jse.getCertDetail(20, bcert));
			
			//21用户联系电话
			System.out.println("用户联系电话: "+jse.getCertDetail(21, bcert));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
   	
    }
    
    /**
     * Reads a certificate file and asks getValidDays how many days are left. Only a positive count
     * is printed; for example, 30 prints "There are 30 valid days left." A result of zero or below
     * prints nothing at all.
     */
    public static void testGetValid(){
    	javasafeengine oSE = new javasafeengine();

    	String sCertPath=getInput("Input Cert Path:");
		
    	FileInputStream oFile = null;
        try {
            oFile = new FileInputStream( sCertPath );
        }
        catch( Exception e ) {
			printErr( "testGetValid file create error:", e );
            return;
        }
        byte[] bCert = null;
        int iFile = 0;
        try {
            iFile = oFile.available();
            bCert = new byte[iFile];
            iFile = oFile.read( bCert );
        }
        catch( Exception e ) {
        	printErr( "testGetValid file read error:", e );
			try {
				oFile.close();
			} catch (Exception e1) {
				printErr( "testGetValid file close error:", e1 );
			}
            return;
        }
        try {
			oFile.close();
		} catch (Exception e1) {
			printErr( "testGetValid file close error:", e1 );
		}

        int i=oSE.getValidDays(bCert);
        if(i>0){
        System.out.print("There are ");
        System.out.print(String.valueOf(i));
        System.out.println(" valid days left.");
        }
    }
    
    /**
     * Encrypts 20 bytes with the public key from the first alias's certificate and decrypts them
     * with the same alias's private key, using the prompted algorithm and provider for both steps.
     * The result is then compared with the original bytes.
     */
    public static void testRSA(){
    	javasafeengine oSE = new javasafeengine();
  	
    	String  sAlg      = getInput("Input algorithm(RSA,RSA/ECB/PKCS1Padding):");
    	String  sAlgProvider = getInput("Input algorithm provider name(SunJCE):");
    	String  sStoreType   = getInput("Input store type(JKS):");
    	String  sProvider    = getInput("Input store provider(SUN):");
    	String  sStoreName = getInput("Input store name:");
    	String  sAlias     = "";
    	String  sPin = getInput("Input store password:");

    	KeyStore oStore = oSE.getKeyStore( sStoreType,sProvider,sStoreName,sPin );
    	
    	Enumeration enuml = null;
    	try {
			enuml = oStore.aliases();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
    	// Unlike testSign, this takes only the first alias. If the store has none, sAlias stays
    	// empty.
    	if(enuml.hasMoreElements()){
    		sAlias = (String)enuml.nextElement();
    		System.out.println("alias=["+sAlias+"]");
    	}
    	Certificate oCert = oSE.getCertFromStore( oStore, sAlias, sPin );
        PublicKey pk = oCert.getPublicKey();
        
        // The test data is the bytes 0 through 19 in order, so data[5] is 5.
        byte[] data = new byte[20];
    	for(int i=0;i<20;i++){
    		data[i] = (byte) i;
    	}
    
        byte[] bCipher = oSE.encryptByPublicKey(pk,data, sAlg,sAlgProvider);

        PrivateKey prtkey = (PrivateKey)oSE.getPrivateKeyFromStore( oStore, sAlias, sPin );
        byte[] bText = oSE.decryptByPrivateKey( prtkey,bCipher, sAlg,sAlgProvider );
		
        int len1 = bText.length;
        // The loop runs over the decrypted length. The success line prints only when the last
        // index matches, and a single mismatch prints the failure line and returns. An empty
        // decryption result prints neither line.
        for(int i=0;i<len1;i++){
        	if(bText[i]!=data[i]){
        		System.out.println("decrypt failed.");
        		return;
        	}else{
        		if(i==len1-1){
        			System.out.println("RSA encryption and decryption succeed.");
        		}
        	}
        }
    }
    
    /**
	 * 进行信封的封装与解封，数据从控制台输入
	 */
    public static void testEnvelope(){
    	// Mode 1 is passed for the encrypt step and mode 2 for the decrypt step, both naming the
    	// same store, alias, password and providers. Each step is timed in milliseconds with
    	// System.currentTimeMillis.
    	javasafeengine oSE = new javasafeengine();
    	
    	String  sAlg      = getInput("Input algorithm(RSA,RSA/ECB/PKCS1Padding):");
    	String  sAlgProvider = getInput("Input algorithm provider name(SunJCE):");
    	String  sStoreType   = getInput("Input store type(JKS/PKCS12):");
    	String  sProvider    = getInput("Input store provider(SUN):");
    	String  sStoreName = getInput("Input store name(JKS/PKCS12 file's Path ):");
    	String  sPin = getInput("Input store password:");
    	String  odata = getInput("Input envelope info:");
    	String  sAlias     = null;
    	
    	KeyStore oStore = oSE.getKeyStore( sStoreType,sProvider,sStoreName,sPin );
    	// A null store is the only case checked before the store is used; it prints a message and
    	// returns to the menu.
    	if (oStore==null) {
    		System.out.print( "keystore is null!" );
    		return;
    	}

    	Enumeration enuml = null;
    	try {
			enuml = oStore.aliases();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
    	// As in testRSA, the first alias is used; with an empty store, sAlias stays null.
    	if(enuml.hasMoreElements()){
    		sAlias = (String)enuml.nextElement();
    		System.out.println("alias=["+sAlias+"]");
    	}
    	
    	Certificate oCert = oSE.getCertFromStore( oStore, sAlias, sPin );
        PublicKey pk = oCert.getPublicKey();
    
        byte[] encrypt_data = null;
        byte[] decrypt_data = null;
        System.out.println("服务器加密数据开始...");
        long start = System.currentTimeMillis();
        try {
			// odata.getBytes() uses the platform default charset, and new String on the opened
			// data decodes with the same default, so on one machine the text comes back unchanged.
			// If sealing throws, encrypt_data stays null and is still passed to the mode 2 call,
			// whose failure is caught and reported.
			encrypt_data = oSE.envelope(1, odata.getBytes(), oStore, sAlias, sPin,sAlg, sProvider,sAlgProvider);
			if (encrypt_data.length > 0){
        		System.out.print( "Using envelope to encrypt successfully;" );
        	}
		} catch (Exception e) {
			System.out.print( "Using envelope to encrypt failly;" );
		}
		// The elapsed time is measured outside the try, so it is printed whether sealing succeeded
		// or failed.
		System.out.println("服务器加密数据完成,耗时: "+(System.currentTimeMillis()-start));

		System.out.println("服务器解密数据开始...");
		long end = System.currentTimeMillis();
		try {
			decrypt_data = oSE.envelope(2, encrypt_data, oStore, sAlias, sPin,sAlg, sProvider,sAlgProvider);
			System.out.println("服务器解密数据完成,耗时: "+(System.currentTimeMillis()-end));
			System.out.print("Using envelope to decrypt  successfully;");
			System.out.println(new String(decrypt_data));
		} catch (Exception e) {
			System.out.print("Using envelope to decrypt failly;");
		}
 
    }
    
    /**
     * 进行信封封装与解封，数据为从控制台输入
     */
    public static void testEnvelopeEx(){
    	// Runs the same round trip as testEnvelope, but each envelope call takes the certificate
    	// and a key directly instead of the store, and it also forwards the prompted random and
    	// symmetric algorithm names. Sealing passes the alias's certificate with a null key, and
    	// opening passes that certificate plus the alias's private key.
    	javasafeengine oSE = new javasafeengine();
 
	    String  sAlg      = getInput("Input algorithm(RSA,RSA/ECB/PKCS1Padding):");
    	String  sAlgProvider = getInput("Input algorithm provider name(SunJCE):");
    	String  sStoreType   = getInput("Input store type(JKS/PKCS12):");
    	String  sProvider    = getInput("Input store provider(SUN):");
    	String  sStoreName = getInput("Input store name(JKS/PKCS12 file's Path ):");
    	String  ranAlg=getInput("Input random algorithm(SHA1PRNG/RND/TrueRandom/RSKey[keynumber]):");
    	String  encAlg=getInput("Input symmetric encrytion algorithm in envenlop(DES/TripleDES/SDBI,default is SDBI ):");
    	String  sPin = getInput("Input store password:");
    	String  odata = getInput("Input envelope info:");
    	String  sAlias     = null;
    	
    	KeyStore oStore = oSE.getKeyStore( sStoreType,sProvider,sStoreName,sPin );
    	if (oStore==null) {
    		System.out.print( "keystore is null!" );
    		return;
    	}

    	Enumeration enuml = null;
    	try {
			enuml = oStore.aliases();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
    	if(enuml.hasMoreElements()){
    		sAlias = (String)enuml.nextElement();
    		System.out.println("alias=["+sAlias+"]");
    	}
    	Certificate oCert = oSE.getCertFromStore( oStore, sAlias, sPin );
        PublicKey pk = oCert.getPublicKey();
    
        byte[] encrypt_data = null;
        byte[] decrypt_data = null;
        PrivateKey prtkey = (PrivateKey)oSE.getPrivateKeyFromStore( oStore, sAlias, sPin );
        
        try {
			encrypt_data = oSE.envelope(1, odata.getBytes(), oStore.getCertificate(sAlias),null,sAlg,sProvider,sAlgProvider,ranAlg,encAlg);
			if (encrypt_data.length>0){
				// The sealed bytes are shown in Base64 so that binary output stays printable.
				System.out.print("Using envelope to encrypt successfully;The encrypt data is:"+new String(Base64.encode(encrypt_data)));
        	}
		} catch (Exception e) {
			System.out.print( "Using envelope to encrypt failly;" );
		}
		
		try {
			decrypt_data = oSE.envelope(2, encrypt_data, oStore.getCertificate(sAlias), prtkey,sAlg, sProvider,sAlgProvider,ranAlg,encAlg);
			System.out.print("Using envelope to decrypt  successfully;The data is:"+new String(decrypt_data));
			
		} catch (Exception e) {
			System.out.print("Using envelope to decrypt failly;");
		}
            	
    }
        
    /**
	 * @param args the command line arguments
	 * @throws java.lang.Exception
	 */
    public static void main(String[] args) throws Exception
    {
        String      sSel = null;

        // Loops until the user enters 0. Each pass prints the menu, reads one line, runs the
        // matching test and starts again. Choices are matched as whole strings, so input with
        // surrounding spaces, such as " 1", falls through to the wrong-choice message.
        for(;;) {
        	System.out.println( "===============================================================" );
        	System.out.println( "=           Java SafeEngine V3.0 Test Suite                   =" );
        	System.out.println( "=     Copyright 2014 ACME. All rights reserved.               =" );
        	System.out.println( "===============================================================" );
    		System.out.println();
            System.out.println( "Please choose functions to test:" );
            System.out.println();
            System.out.println( "1.Sign and Verify Sign" );
            System.out.println( "2.Symmetric Encrytion and Decryption" );
            System.out.println( "3.Digest" );
            System.out.println( "4.Verify Cert By JKS" );
            System.out.println( "5.Get Cert Extend Info" );
            System.out.println( "6.Get Valid days" );
            System.out.println( "7.RSA encryption and decryption" );
            System.out.println( "8.Envelope" );
            System.out.println( "9.Verify Cert By INPUT CERT PATH" );
            System.out.println( "10.Envelope Universally .eg Encryptor" );
            System.out.println( "11.Get Cert Detail" );
            System.out.println( "0.Exit" );
            System.out.println();

            System.out.print( "Please enter your choice:" );
            // A failed read prints a message and shows the menu again without running any test.
            try{
                sSel = readUserInput();
            }
            catch( Exception e ) {
                System.out.println( "Read user input error." );
                continue;
            }
            System.out.println();

            if( sSel.equalsIgnoreCase( "1" ) ) {
                testSign();
                continue;
            }
            
            if( sSel.equalsIgnoreCase( "2" ) ) {
            	testEnc();
                continue;
            }

            if( sSel.equalsIgnoreCase( "3" ) ) {
            	testDigest();
                continue;
            }

            if( sSel.equalsIgnoreCase( "4" ) ) {
            	testVerifyCertByJKS();
                continue;
            }

            if( sSel.equalsIgnoreCase( "5" ) ) {
            	testGetCertInfo();
                continue;
            }

            if( sSel.equalsIgnoreCase( "6" ) ) {
            	testGetValid();
                continue;
            }

            if( sSel.equalsIgnoreCase( "7" ) ) {
            	testRSA();
                continue;
            }

            if( sSel.equalsIgnoreCase( "8" ) ) {
            	testEnvelope();
                continue;
            }
            
            if( sSel.equalsIgnoreCase( "9" ) ) {
            	testVerifyCert();
                continue;
            }
            
            if( sSel.equalsIgnoreCase( "10" ) ) {
            	testEnvelopeEx();
                continue;
            }
            
            if( sSel.equalsIgnoreCase( "11" ) ) {
            	testGetCertDetail();
                continue;
            }
            
            // Entering 0 is the only way out of the loop; main then returns and the program ends.
            if( sSel.equalsIgnoreCase( "0" ) ) {
                break;
            }

            System.out.println( "Wrong choice." );
        }
    }
}
