/*
 * Command-line check of SM2 verification. It opens a keystore through javasafeengine with a fixed
 * store type and provider, Base64-decodes a fixed signature and verifies it over the GBK bytes of
 * a test string with SM3withSM2, then prints the boolean result. writeFile and readFile are
 * helpers for dumping and loading raw bytes.
 */
package com.alderel.test;

import com.alderel.safeengine.javasafeengine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyStore;

public class Sm2Test_swxa {
	
	private static final String providerName = "SwxaJCE";	
	private static final String sKeyPin = "";
	private static final String sStoreType = "SWKS1";
	private static final String sStoreName = "";
	public static void main(String[] args) throws Exception {
		javasafeengine oSE = new javasafeengine(); 
		byte[] bIndata = "测试SM2".getBytes ("GBK");
		KeyStore oKeyStore 	= oSE.getKeyStore( sStoreType, providerName, sStoreName, sKeyPin );
		// A null keystore is only reported; verification still runs, since it does not receive the
		// keystore.
		if ( oKeyStore == null ) {
			System.out.println( "keystore null!" );
		}
		//-------------------对得到sm2Signed verify---------------------		
		byte[] sign = oSE.base64Decode("MEQCID/MX+GGFna+LAGHNTzqTILFBi8s49POXbR1s7N1hLlAAiB2KrKT1oRDhsVZ9v3B1jfQF51RxU3cyYs2udubBkiO/Q==".trim());
		 boolean flag = oSE.verifySignSM2("SM3withSM2", providerName, 5, bIndata, sign);
		System.out.println(flag);
	}
	public static void writeFile(byte[] data) throws Exception {
        // Overwrites the fixed target file on every call.
        File file = new File("c:/1.txt");
        OutputStream os = new FileOutputStream(file);
        os.write(data);
        os.flush();
        os.close();
    }
	public static byte[] readFile(File file) {
		try {
			FileInputStream fileInputStream = new FileInputStream(file);
			// Sizes the buffer from available(), then keeps reading until remainLen is zero, since
			// one read may return fewer bytes than asked. Any exception is printed and null is
			// returned.
			int totalLen = fileInputStream.available();
			byte[] dervalue = new byte[totalLen];
			int readLen = 0;
			int remainLen = fileInputStream.available();
			int subLen = 0;
			subLen = fileInputStream.read(dervalue, readLen, remainLen);
			remainLen -= subLen;
			readLen += subLen;
			while (remainLen > 0) {
				subLen = fileInputStream.read(dervalue, readLen, remainLen);
				remainLen -= subLen;
				readLen += subLen;
			}

			return dervalue;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
