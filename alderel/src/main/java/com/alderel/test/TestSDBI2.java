/*
 * Decrypts a numbered series of SDBI files one after another. For each index from 0 to 99, run
 * loads a key file, reads the matching ".bid" file line by line, decrypts each line and appends
 * the plaintext to an output file with the same number. The class extends Thread, but main calls
 * run directly, so the files are handled in turn on the main thread and the printed time is their
 * total.
 */
package com.alderel.test;

import com.alderel.safeengine.javasafeengine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.lang.StringUtils;
import org.bouncycastle.util.encoders.Base64;

public class TestSDBI2 extends Thread{

	private int filenameNum;
	
	public TestSDBI2(int filenameNum){	
		this.filenameNum=filenameNum;
	}
	
	/**
	 * Count of indices processed, 0 through num-1.
	 */
	private static  int num=100;
	
	@Override
	public void run(){
		javasafeengine jse      = new javasafeengine();
		File file =new File("f:/1/"+filenameNum+".txt");
		byte[] bKeyFile=readFile(file);
		// The whole key file becomes a String in the platform charset; decrypt then Base64-decodes
		// it, so the file must hold a Base64 key.
		String keyStr=new String(bKeyFile);
		byte[] bmsg                = new byte[10240];                            //////////////每次读写文件大小
        FileOutputStream output     = null;
        InputStream input     = null;
        InputStreamReader inputReader = null;
        BufferedReader bufferedReader = null;
        try{ 
    	input =new FileInputStream("f:/1/"+filenameNum+".bid");
        output =new FileOutputStream("f:/2/"+filenameNum+".txt");
        inputReader= new InputStreamReader(input);
        bufferedReader = new BufferedReader(inputReader);  
        String  strIndata=null;
    	// Each line is one Base64 ciphertext. An empty line or a failed decryption throws out of
    	// the loop, so the rest of that file is skipped and the streams are closed in finally.
    	while(( strIndata = bufferedReader.readLine())!=null){
    		byte[] buffer = decrypt(strIndata,keyStr);
    		
    		output.write(buffer);
    		buffer=null;
    	}
 
            } catch( Exception e ) {
            e.printStackTrace();
            } finally {

                try {
                            if (bufferedReader != null) bufferedReader.close();
                            if (inputReader != null) inputReader.close();
                            if (input != null) input.close();
                            if (output != null) output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

            }
	}
   
    public static void main( String[] args ) {
    	long start = System.currentTimeMillis();
    	System.out.print("线程开始");
    	for(int i=0;i<num;i++){
    	TestSDBI2 t = new TestSDBI2(i);
    	t.run();
    	}
    	long end = System.currentTimeMillis();
    	System.out.println("UseTime:" + (end - start) / 1000.00 );
    	System.out.println("线程结束");

    }
    
    /**
     * Base64-decodes src and key, SDBI-decrypts, then Base64-decodes the decrypted bytes, so each
     * line's plaintext was itself Base64 text. Empty input or key is rejected, and every failure,
     * including those checks, is rethrown wrapped in a new Exception.
     */
    public byte[] decrypt(String src, String key) throws Exception{
		try 
		{
			if (StringUtils.isEmpty(src)) 
			{
				throw new Exception("输入字符数据串，不可为空！");
			}
			if (StringUtils.isEmpty(key)) 
			{
				throw new Exception("输入对称密码串，不可为空！");
			}
	        javasafeengine oSE      = new javasafeengine();
			byte[] result = oSE.decrypt(oSE.base64Decode(src), oSE.base64Decode(key), "SDBI","SunJCE");
			return Base64.decode(result);
		} 
		catch (Exception ex) 
		{
			throw new Exception(ex);
		}
	}
    
    /**
     * Sizes the buffer from available() and reads until remainLen reaches zero. An empty file
     * yields a zero-length array, which gives an empty key string that decrypt rejects. Exceptions
     * are printed and null is returned.
     */
    public static byte[] readFile(File file)
    {
        try
        {
            FileInputStream fileInputStream = new FileInputStream(file);
            int totalLen = fileInputStream.available();
            byte dervalue[] = new byte[totalLen];
            int readLen = 0;
            int remainLen = fileInputStream.available();
            for(int subLen = 0; remainLen > 0; remainLen -= subLen)
            {
                subLen = fileInputStream.read(dervalue, readLen, remainLen);
                readLen += subLen;
            }

            return dervalue;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

}
