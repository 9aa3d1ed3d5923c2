/*
 * Round-trip check of the SDBI cipher over numbered archive files. For each file, run reads
 * 10240-byte chunks and writes each encrypted chunk to a ".bid" output. It writes the decryption
 * of that same chunk to a second ".rar" output, so that output can be compared with the input. The
 * key is Base64-decoded from a system property, and main calls run directly, so all runs happen in
 * sequence on the main thread.
 */
package com.alderel.test;

import com.alderel.safeengine.javasafeengine;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TestSDBI3 extends Thread{

	private  int filenameNum;
	
	public TestSDBI3(int filenameNum){	
		this.filenameNum=filenameNum;
	}
	
	private static  int num=39;
	
	@Override
	public void run(){
		javasafeengine jse      = new javasafeengine();
		byte[] bkey              = jse.base64Decode( System.getProperty( "sdbiKey", "REPLACE_WITH_BASE64_KEY" ) );//固定key, set by the system property sdbiKey
		byte[] bmsg                = new byte[10240];                            //////////////每次读写文件大小
        FileOutputStream output     = null;
        InputStream input     = null;
        FileOutputStream output2     = null;
        try{ 
    	input =new FileInputStream("f:/dianwang/"+filenameNum+".rar");
        output =new FileOutputStream("f:/dianwangde/"+filenameNum+".bid");
        output2 =new FileOutputStream("f:/dianwangde/"+filenameNum+".rar");
        BufferedInputStream bufferedInputStream = new BufferedInputStream( input );
        int length              = 0;
        byte[] tmp              = null;
       
        while((length = bufferedInputStream.read( bmsg ) )!= -1 ) {
        	System.out.println("begin...");
            // Copies only the bytes actually read, so a short final chunk is encrypted at its real
            // length.
            tmp                 = new byte[length];
            System.arraycopy(bmsg, 0, tmp, 0, length);
            byte[] benc  = jse.encrypt( tmp, bkey, "SDBI", "SunJCE" );//加密
        	// Encrypted chunks are appended with no length marker between them.
        	output.write(benc);
        	
        	byte[] bdec=jse.decrypt( benc, bkey, "SDBI", "SunJCE" );//解密
        	output2.write(bdec);
        	System.out.println("over..");
        }     
 
            } catch( Exception e ) {
            e.printStackTrace();
            } finally {

                try {
                	if (input != null) input.close();
                    if (output != null) output.close();
                    if (output2 != null) output2.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

            }
	}
   
    public static void main( String[] args ) {
    	long start = System.currentTimeMillis();
    	System.out.print("线程开始");
    	for(int i=1;i<=num;i++){
    		// j runs from 0 through 20, so each file index from 1 to 39 is processed 21 times, 819
    		// runs in all. Each run reopens its outputs without append, so they keep only the last
    		// run's data.
    		for(int j=0;j<=20;j++){
    			TestSDBI3 t = new TestSDBI3(i);
    	    	t.run();
    		}
    	}
    	long end = System.currentTimeMillis();
    	System.out.println("UseTime:" + (end - start) / 1000.00 );
    	System.out.println("线程结束");

    }
}
