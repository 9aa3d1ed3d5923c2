/*
 * Interactive console harness that drives a javasafeengine instance through SM2 signing and
 * verification, SM3 digests, SM1 symmetric encryption, digital envelopes, SM2 public-key
 * encryption and certificate queries. main prints a numbered menu, reads one choice per loop and
 * dispatches to a static routine. Each routine prompts through getInput, calls the engine and
 * prints results as Base64 or hex. Routines that read text or a key number overwrite the shared
 * static fields inputdata and keyNum first, so a later verify or decrypt step in the same routine
 * reuses exactly what was signed or encrypted.
 */
package com.alderel.test;

import com.alderel.safeengine.javasafeengine;
import com.sun.org.apache.xml.internal.security.utils.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import javax.crypto.KeyGenerator;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;

public class TestSm2
{
	// Provider name.
	private static final String providerName = "FishermanJCE";
	/**
	 * PIN passed to getKeyStore together with the store type, provider name and store name
	 * whenever a routine opens the key store.
	 */
	private static final String sKeyPin = "12345678";
	private static final String sStoreType = "FMKS";
	private static final String sStoreName = "";

	/**
	 * Last typed plaintext, kept static so a routine's verify step re-encodes the same text it
	 * signed.
	 */
	private static String inputdata = "";
	/**
	 * Last typed key number kept as text and parsed with Integer.parseInt at each use, so
	 * non-numeric input throws NumberFormatException from the engine call site.
	 */
	private static String keyNum = "";
	/**
	 * Wraps System.in in a fresh reader on each call and returns one line without its terminator,
	 * or null once input has ended; a blank line is printed after reading.
	 */
	private static String readUserInput() throws IOException
	{
		InputStreamReader is_reader = new InputStreamReader(System.in);
		BufferedReader reader = new BufferedReader(is_reader);
		String sRet=reader.readLine();
		System.out.println();
		return sRet;
	}

	private static void printErr(String sInfo, Exception e)
	{
	    System.err.print(sInfo + e.getMessage());
	    e.printStackTrace();
	}

	/**
	 * Prints the prompt without a newline, then reads one line; a read exception is reported and
	 * yields null, and end of input also yields null through readUserInput.
	 */
	private static String getInput(String sOut)
	{
		String sPin = null;
		System.out.print(sOut);
		try
		{
			sPin = readUserInput();
	    }
	    catch(Exception e)
	    {
	    	System.out.println("Read user input error.");
			return null;
		}
		System.out.println();
		return sPin;
	}
	
	/**
	 * Loads a certificate file into memory, has the engine parse it and prints the parsed
	 * certificate's DER encoding in Base64; every failure is only printed.
	 */
	private static void getCertFromBufferSM2(String certPath)
	{
		javasafeengine jse=new javasafeengine();
	    //初始化证书二进制文件
	    FileInputStream fis = null;
	    try
	    {
	    	fis = new FileInputStream(certPath);
	        // The buffer is sized from available() and filled by a single read call.
	        byte[] bCert = new byte[fis.available()];
	        fis.read(bCert);
	        java.security.cert.Certificate oCert = jse.getCertFromBuffer(bCert);
	        System.out.println("证书内容："+new String(Base64.encode(oCert.getEncoded())));
	    }
	    catch(Exception e)
	    {
	       e.printStackTrace();
	    }
	    finally
	    {
	    	// Closing in finally releases the file handle whether parsing succeeded or threw.
	    	try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	}
	
	/**
	 * Signs typed GBK text with the key chosen by number, prints the Base64 signature, then
	 * fetches the matching certificate from the key store and, on "y", verifies using only data,
	 * signature and certificate bytes.
	 */
	public static void signSM2() {
	    
		javasafeengine jse=new javasafeengine();
		// The store is opened before any prompt because the certificate lookup below needs it; a
		// null store is only reported here.
		KeyStore ks = jse.getKeyStore(sStoreType, providerName, sStoreName, sKeyPin);
		if(ks==null){
			System.out.println("keystore null!");
		}
		inputdata = getInput("输入原文:");
		keyNum = getInput("KEYNUM:");
		byte[] signedData = null;
		try {
		    
			signedData = jse.signSM2("SM3withSM2",  "FishermanJCE", inputdata.getBytes("GBK") , Integer.parseInt(keyNum));
			System.out.println("签名后值:"+ Base64.encode(signedData));
			System.out.println();
			try {
				String s = "签名后值:"+ Base64.encode(signedData) ;//得到签名值
				// The alias is built by appending the typed key number, e.g. key number 3 gives
				// alias SM2Key3, tying the certificate to the number used for signing.
				java.security.cert.Certificate oCert = jse.getCertFromStore(ks, "SM2Key"+keyNum, "12345678");
				byte[] bCrt = null;
				try {
					bCrt = oCert.getEncoded();
				} catch (CertificateEncodingException e) {
					e.printStackTrace();
				}
				System.out.println("验签使用的证书:"+ new String(Base64.encode(bCrt)));
				System.out.println();
				String rst = TestSm2.getInput("是否需要执行验签:(y/n)");
				if("y".equalsIgnoreCase(rst))
				{
					 System.out.println("验签开始...");
					 boolean flag = jse.verifySignSM2(TestSm2.inputdata.getBytes("GBK"),signedData, bCrt);
					 if (flag) {
						System.out.println("验签成功");
					 }else {
						System.out.println("验签失败");
					 }
				}
				else
				{
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
					
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
	}
	
	/**
	 * Same signing flow as signSM2, but verification passes algorithm, provider and key number
	 * instead of a certificate, so no certificate is read from the store before verifying.
	 */
	public static void signSM22() {
	    
		javasafeengine jse=new javasafeengine();
		KeyStore ks = jse.getKeyStore(sStoreType, providerName, sStoreName, sKeyPin);
		if(ks==null){
			System.out.println("keystore null!");
		}
		inputdata = getInput("输入原文:");
		keyNum = getInput("KEYNUM:");
		byte[] signedData = null;
		try {
		    
			signedData = jse.signSM2("SM3withSM2",  "FishermanJCE", inputdata.getBytes("GBK") , Integer.parseInt(keyNum));
			System.out.println("签名后值:"+ Base64.encode(signedData));
			System.out.println();
			try {
				String s = "签名后值:"+ Base64.encode(signedData) ;//得到签名值
				String rst = TestSm2.getInput("是否需要执行验签:(y/n)");
					if("y".equalsIgnoreCase(rst))
					{
						 System.out.println("验签开始...");
						 boolean flag = jse.verifySignSM2("SM3withSM2",  "FishermanJCE", Integer.parseInt(keyNum),TestSm2.inputdata.getBytes("GBK") , signedData);
						 if (flag) {
							System.out.println("验签成功");
						 }else {
							System.out.println("验签失败");
						 }
					}
					else
					{
						return;
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
					
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
	}
	
	/**
	 * Signs and then verifies straight away without asking, identifying the key to the verifier by
	 * the alias SM2Key plus the typed key number.
	 */
	public static void verifySignKSSM2() {
	    
		javasafeengine jse=new javasafeengine();
		
		inputdata = getInput("输入原文:");
		keyNum = getInput("KEYNUM:");
		byte[] signedData = null;
		try {
		    
			signedData = jse.signSM2("SM3withSM2",  "FishermanJCE", inputdata.getBytes("GBK") , Integer.parseInt(keyNum));
			System.out.println("签名后值:"+ Base64.encode(signedData));
			System.out.println();

			boolean flag = jse.verifySignKSSM2("SM3withSM2", providerName, inputdata.getBytes("GBK"), signedData, "", "SM2Key"+keyNum);
			if(flag){
				System.out.println("验签成功！");
			}else{
				System.out.println("验签失败！");
			}
				
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Signs, looks up the certificate for the same key number, and verifies with that certificate
	 * passed as a Base64 string rather than as raw bytes.
	 */
	public static void verifySignSM2ByCert() {
	    
		javasafeengine jse=new javasafeengine();
		
		inputdata = getInput("输入原文:");
		keyNum = getInput("KEYNUM:");
		byte[] signedData = null;
		try {		    
			signedData = jse.signSM2("SM3withSM2",  "FishermanJCE", inputdata.getBytes("GBK") , Integer.parseInt(keyNum));
			System.out.println("签名后值:"+ Base64.encode(signedData));
			System.out.println();
		
		KeyStore ks = jse.getKeyStore(sStoreType, providerName, sStoreName, sKeyPin);
		if(ks==null){
			System.out.println("keystore null!");
		}
		
		java.security.cert.Certificate oCert = jse.getCertFromStore(ks, "SM2Key"+keyNum, "12345678");
		byte[] bCrt =oCert.getEncoded();
		System.out.println("根据keynum得到的证书："+ new String(Base64.encode(bCrt)));
		
		// The certificate bytes are Base64-encoded again here because this engine call takes the
		// certificate as text.
		boolean flag = jse.verifySignSM2ByCert("SM3withSM2", providerName, new String(Base64.encode(bCrt)), inputdata.getBytes("GBK"), signedData);
		if(flag){
			System.out.println("验签成功！");
		}else{
			System.out.println("验签失败！");
		}
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//SM3
	public static void digestSM3() throws IOException
	{
		// Hashes typed GBK text with an algorithm name the user types, through the provider named
		// in the call below rather than providerName.
		javasafeengine jse=new javasafeengine();
		String alg = getInput("输入摘要算法:");
		inputdata = getInput("输入原文:");
		byte[] digest = jse.digest(inputdata.getBytes("GBK"), alg, "DatechCrypto");
		// A null digest is reported as failure; otherwise the bytes print as lowercase hex through
		// the BouncyCastle encoder.
		if(digest==null)
			System.out.println("Digest fail.");
		else
			System.out.println("摘要值:"+ new String(Hex.encode(digest)));
	}
	
	/**
	 * Reads a chain file and a certificate file, then passes both with a typed integer
	 * configuration to verifyCert; a return of 1 prints success and any other value prints
	 * failure.
	 */
	public static void verifyCertSM2() throws IOException
	{
		javasafeengine jse=new javasafeengine();
		// Security.addProvider returns -1 and adds nothing when BouncyCastle is already installed,
		// so repeated menu runs do not stack providers.
		Security.addProvider(new BouncyCastleProvider());
		
		 //读取证书链
		String certChainPath = getInput("输入证书链路径:");
		//读取验证证书
		String certPath = getInput("输入需要被验证的证书路径：");
		FileInputStream fis = null;
		FileInputStream fis2 = null;
		byte[] cert = null;
		byte[] bChain = null;
	    try
	    {
	    	fis = new FileInputStream(certChainPath);
		    bChain = new byte[fis.available()];
		    fis.read(bChain);
		    
			fis2 = new FileInputStream(certPath);
	        cert = new byte[fis2.available()];
	        fis2.read(cert);

	    }
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
	    finally
	    {
	    	// Both streams are closed even when either read threw; an IOException from close
	    	// leaves this method.
	    	if (fis != null)
	    		fis.close();
	    	if (fis2 != null)
	    		fis2.close();
	    }

	    String iCfg = getInput("输入验证方式配置参数:");
		int iRet = jse.verifyCert(cert,bChain,Integer.parseInt(iCfg));
		if(iRet==1)
			System.out.println("Verify cert succeed.");
		else
			System.out.println("Verify cert fail.");
	}
	
	//SM1
	public static void symetryEncryptAndDecryptBySM2() {
		// Generates a fresh SM1 key from the provider on each run, encrypts the typed GBK text in
		// ECB mode with PKCS5 padding and, on "y", decrypts with the same in-memory key.
		javasafeengine jse=new javasafeengine();
		String alg = "SM1";
		Key key = null;
		KeyGenerator kg = null;
		
		try {
			kg = KeyGenerator.getInstance(alg, "FishermanJCE");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchProviderException e1) {
			e1.printStackTrace();
		}

		kg.init(256);
		key = kg.generateKey();
		if(key ==null) {System.err.println("fail！");
		}else System.out.println("generate key success!");

		try {
			inputdata = getInput("输入原文：");
			//进行对称加密
			byte[] ensyData = jse.symetryEncryptBySM2(inputdata.getBytes("GBK"), "SM1", "SM1/ECB/PKCS5PADDING", providerName, key);
			System.out.println("原文"+inputdata);
			System.out.println("对称加密后结果："+new String(Base64.encode(ensyData)));
			System.out.println();
			String rst = TestSm2.getInput("是否需要解密:(y/n)");
			if("y".equalsIgnoreCase(rst))
			{
				byte[] desyData = jse.symetryDecryptBySM2(key, "SM1/ECB/PKCS5PADDING", ensyData);
				System.out.println("对称解密后结果："+new String(desyData));
				System.out.println();
			}
			else
			{
				return;
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * Reads a certificate file and prints the engine's text for the extension whose OID the user
	 * types.
	 */
	public static void getSM2CertExtInfo()
	{
		javasafeengine jse=new javasafeengine();
		Security.addProvider(new BouncyCastleProvider());
		// 输入证书路径
		String sCert = getInput("Input certificate path:");
		//输入查找得oid
		String sOid = getInput("Input certificate extension oid(e.g. 1.2.156.1.8888.148):");

		byte[] bCert = null;
		try {
			FileInputStream fi = new FileInputStream(sCert);
			bCert = new byte[fi.available()];
			fi.read(bCert);
			fi.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		X509Certificate oCert =(X509Certificate)jse.getCertFromBuffer(bCert);
		// The extension lookup works from the raw certificate bytes read from the file.
		String sCont = jse.getCertExtInfo(sOid, bCert);
		System.out.println(sCont);
	}
	
	//数字信封
	public static void envelopeSM2_P7()
	{  
		// Builds a digital envelope around typed text with the store, key number and a freshly
		// generated SM1 key, then, on "y", opens it with the same arguments.
		javasafeengine jse=new javasafeengine();
		// 加载证书
		KeyStore ks = jse.getKeyStore(sStoreType, providerName, sStoreName, sKeyPin);
		if(ks==null){
			System.out.println("keystore null!");
		}
		
		String alg = "SM1";
		//加载对称密钥
		Key key = null;
		inputdata = getInput("输入原文：");
		// The key number is trimmed before parsing below, so input such as " 3 " parses as 3.
		keyNum = getInput("KEYNUM:");
		KeyGenerator kg;
		try {
			kg = KeyGenerator.getInstance(alg, "FishermanJCE");
			kg.init(256);
			key = kg.generateKey();
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchProviderException e1) {
			e1.printStackTrace();
		}

		
		try {
			// The leading argument selects direction: 1 here wraps the plaintext and 2 below
			// unwraps it, as the inline comment there marks; every other argument is identical.
			byte[] enEnvelop = jse.envelopeSM2_P7(1, inputdata.getBytes("GBK"), ks, providerName, "FishermanJCE", "",Integer.parseInt(keyNum.trim()),key);
			System.out.println("数字信封加密后base64结果："+new String(Base64.encode(enEnvelop)));
			System.out.println();
			String rst = TestSm2.getInput("是否需要数字信封解密:(y/n)");
			if("y".equalsIgnoreCase(rst))
			{
					byte[] enveRst = jse.envelopeSM2_P7(2, enEnvelop, ks, providerName, "FishermanJCE", "",Integer.parseInt(keyNum.trim()),key);//p7解密
					System.out.println("数字信封解密后:"+new String(enveRst));
			}
			else
			{
				return;
			}
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads a whole file into a buffer sized by available(), looping until that many bytes are in;
	 * any exception is printed and null returned.
	 */
	public static byte[] readFile(File file) {
		try {
			FileInputStream fis = new FileInputStream(file);
			byte[] buffer = new byte[fis.available()];
			int pos = 0;
			int len = fis.available();
			int readLen = fis.read(buffer, pos, len);
			// Example: with 100 bytes available and a first read of 60, len becomes 40 and pos 60,
			// so the loop reads the remaining 40 into offset 60.
			len -= readLen;
			pos += readLen;
			while (len > 0) {
				readLen = fis.read(buffer, pos, len);
				len -= readLen;
				pos += readLen;
			}
			return buffer;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Encrypts typed GBK text with the public key selected by number and, on "y", decrypts it with
	 * the private key of the same number.
	 */
	public static void EncAndDec() throws NumberFormatException, UnsupportedEncodingException{
		javasafeengine jse=new javasafeengine();
		 
		inputdata = getInput("输入原文：");
		keyNum = getInput("输入keynum：");
		
		byte[] encData = jse.encryptByPublicKeySM2(inputdata.getBytes("GBK"), providerName, Integer.parseInt(keyNum));
		
		System.out.println("加密后："+new String(Base64.encode(encData)));
		//解密
		String rst = TestSm2.getInput("是否需要解密：(y/n)");
		if("y".equalsIgnoreCase(rst))
		{
		    byte[] decByte = jse.decryptByPrivateKeySM2(encData, Integer.parseInt(keyNum), providerName, "SM2");
			// Decrypted bytes are turned into a String with the platform default charset.
			System.out.println("解密后:"+new String(decByte));
		}
		else
		{
			return;
		}
	}
	
	/**
	 * Reads a certificate file through readFile and prints the engine's count of remaining valid
	 * days; BouncyCastle is registered before the engine call.
	 */
	public static void getValidDaysSm2(){
		String certPath = getInput("输入证书:");
		File file = new File(certPath);
		byte[] bCert = TestSm2.readFile(file);
		javasafeengine jse=new javasafeengine();
		Security.addProvider(new BouncyCastleProvider());
		int aa = jse.getValidDays(bCert);
		System.out.println("证书有效期剩余天数："+aa+"天");
	}
	
	/**
	 * Reads a certificate from a fixed path and prints the engine's detail string for it.
	 */
	public static void getaa() throws Exception{
		javasafeengine jse=new javasafeengine();
		File file = new File("c:/1.cer");
		byte[] aa = TestSm2.readFile(file);
		String bb = jse.getCertDetail(1, aa);
		System.out.println(bb);
	}
	
	// sm2数字签名验签
	public static void verifySignSm2() throws Exception
	{
		// Verifies an externally supplied signature: signature and certificate are typed as Base64
		// and decoded first, and the text is encoded with the platform default charset, so it must
		// match the bytes the signer used.
		javasafeengine jse=new javasafeengine();

		inputdata = getInput("输入原文：");
		String signDataStr = getInput("输入签名后的值:");
		String certData = getInput("输入证书："); 
		 
		boolean flag = jse.verifySignSM2(inputdata.getBytes(), Base64.decode(signDataStr), Base64.decode(certData));
		if(flag){
			System.out.println("verify success");
		} else {
			System.out.println("verify failure");
		}
		System.out.println();
	}
	
	public static void testDeanSM2Sign() throws Exception
	{
		// Runs fixed data through provider-based signing and verification, software verification
		// against a signing certificate file, and an envelope encoded to an encryption certificate
		// and decoded with a second key index.
		javasafeengine jSE=new javasafeengine();
		byte[] data = "test1".getBytes();
		int keyIndex = 4;
		byte[] signdata = jSE.signSM2withProvider("DatechCrypto", data, keyIndex);
		System.out.println("Sign Data Is:");
		System.out.println(new String(Base64.encode(signdata)));
		boolean isOK = jSE.verifySignSM2withProvider("DatechCrypto", keyIndex, data, signdata);
		System.out.println("verifyWithDevice=" + isOK);
		byte[] signCertData = readFile(new File("C:\\vendor\\certs\\SM2\\device_test\\keyindex3_4\\UserCert.der"));
		// This check uses only the certificate file, not the device key, as the printed label
		// records.
		isOK = jSE.verifySignSM2(data, signdata, signCertData);
		System.out.println("verifyWithoutDevice=" + isOK);
		
		byte[] encCertData = readFile(new File("C:\\vendor\\certs\\SM2\\device_test\\keyindex3_4\\UserEncCert.der"));
		int EnvelopeP7KeyIndex = 3;
		// The envelope is addressed by the encryption certificate, while decoding below needs the
		// key index paired with it.
		byte[] encdata = jSE.encodeEnvelopeSM2_P7withProvider(data, encCertData, EnvelopeP7KeyIndex, "DatechCrypto", "SM1") ;
		System.out.println(new String(Base64.encode(encdata)));
		
		byte[] dedata = jSE.decodeEnvelopeSM2_P7withProvider(encdata, EnvelopeP7KeyIndex, "DatechCrypto", "SM1");
		System.out.println(new String(dedata));
		
		
	}
	
	/**
	 * Loops until the input reads "0" or ends; a read error only redraws the menu, and any
	 * exception thrown by a routine leaves main and ends the program.
	 */
	public static void main(String[] args) throws Exception
	{
	    String sSel = null;
		while(true)
		{
			System.out.println("===============================================================");
			System.out.println("=           Java SafeEngine V3.1 Test Suite                   =");
			System.out.println("=     Copyright 2014 ACMEX. All rights reserved.              =");
			System.out.println("===============================================================");
			System.out.println();
			System.out.println("Please choose functions to test:");
			System.out.println();
			System.out.println("1.用SM2算法进行数字签名&用SM2算法进行软验签");
			System.out.println("2.在加密机环境下,用SM2算法进行数字签名&用SM2算法进行验签");
			System.out.println("3.根据指定摘要算法进行摘要运算(SM3)");
			System.out.println("4.验证SM2证书有效性");
			System.out.println("5.用对称算法加密&解密应用数据(SM1/ECB/PKCS5PADDING)：");
			System.out.println("6.用数字信封组装应用数据");
			System.out.println("7.用非对称算法SM2加密&解密应用数据");
			System.out.println("8.根据OID取证书自定义扩展项信息");
			System.out.println("9.得到SM2证书有效期剩余天数");
			System.out.println("10.数字软验签");
			System.out.println();
			System.out.print("Please enter your choice:");
			try
			{
				sSel = readUserInput();
			}
			catch(Exception e)
			{
				System.out.println("Read user input error.");
			    continue;
			}
			System.out.println();
			// readLine gives null at end of input, so piped or closed input stops the loop instead
			// of repeating the menu forever.
			if(sSel == null)
				break;

			// Choices 11 and 12 are accepted though the menu does not print them; 11 runs the same
			// routine as 8.
			if(sSel.equalsIgnoreCase("1"))
				signSM2();
			else if(sSel.equalsIgnoreCase("2"))
				signSM22();
			else if(sSel.equalsIgnoreCase("3"))
				digestSM3();
			else if(sSel.equalsIgnoreCase("4"))
				verifyCertSM2();
			else if(sSel.equalsIgnoreCase("5"))
				symetryEncryptAndDecryptBySM2();
			else if(sSel.equalsIgnoreCase("6"))
				envelopeSM2_P7();
			else if(sSel.equalsIgnoreCase("7"))
				EncAndDec();
			else if(sSel.equalsIgnoreCase("8"))
				getSM2CertExtInfo();
			else if(sSel.equalsIgnoreCase("9"))
				getValidDaysSm2();
			else if(sSel.equalsIgnoreCase("10"))
				verifySignSm2();
			else if(sSel.equalsIgnoreCase("11"))
				getSM2CertExtInfo();
			else if(sSel.equalsIgnoreCase("12"))
				testDeanSM2Sign();
			else if(sSel.equalsIgnoreCase("0"))
				break;
			else
				System.out.println("Wrong choice.");
		}
	}
}
