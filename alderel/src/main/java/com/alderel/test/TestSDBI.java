/*
 * Multi-threaded timing test of the engine's SDBI cipher. main reads a thread count, a file path
 * and a key from the console, submits that many TestSDBI tasks to a fixed pool and waits on a
 * CountDownLatch of the same count. Each task reads the file in 10240-byte chunks, encrypts and
 * then decrypts every chunk, and writes the ciphertext to the input path with ".enc" appended. The
 * printed time covers all tasks, because the latch opens only after each task has counted down.
 */
package com.alderel.test;

import com.alderel.safeengine.javasafeengine;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TestSDBI extends Thread
{

    /**
     * Shared with main; each task counts it down exactly once.
     */
    private CountDownLatch threadsSignal;

    private String filepath;

    private String skey;

    private String snum;

    public TestSDBI(CountDownLatch threadsSignal,String snum,String filepath,String skey)
    {
        this.threadsSignal = threadsSignal;
        this.snum = snum;
        this.filepath = filepath;
        this.skey = skey;
    }

    @Override
    public void run()    
    {
        javasafeengine jse      = new javasafeengine();
        // Key bytes come from the console string in the platform default charset.
        byte[] bkey              = skey.getBytes();
        // 1.begin and ready to encode
        byte[] bmsg                = new byte[10240];                            //////////////每次读写文件大小
        byte[] benc;                                                        //
        FileInputStream fi = null;
        RandomAccessFile fo     = null;
        try{
            fi                  = new FileInputStream( filepath );
            fo                  = new RandomAccessFile( filepath + ".enc", "rw" );
            BufferedInputStream bufferedInputStream = new BufferedInputStream( fi );
            // 2.read files by many times, files is ENABLED big
            // 3.begin encode or decode
            int length              = 0;
            byte[] tmp              = null;

            System.currentTimeMillis();


            while( ( length = bufferedInputStream.read( bmsg ) )!= -1 ) {
                
                // Copies only the bytes actually read, so a short last chunk keeps its real
                // length, e.g. a 25000-byte file gives chunks of 10240, 10240 and 4520.
                tmp                 = new byte[length];
                System.arraycopy( bmsg, 0, tmp, 0, length );
                // begin sdbi
                benc                = jse.encrypt( tmp, bkey, "SDBI", "SunJCE" );
                // The decrypted result is discarded; the round trip only adds decryption cost to
                // the timing.
                jse.decrypt( benc, bkey, "SDBI", "SunJCE" );
                // Ciphertext chunks are appended back to back with no length marker between them.
                fo.write( benc );
            
            }
            
            } catch( Exception e ) {
            e.printStackTrace();
            } finally {
                // Counting down in finally means a failing task still releases main's await.
                threadsSignal.countDown();
                try {
                            if (fi != null) fi.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

            }
    }

    public static void main( String[] args ) {
    	String number = getInput("请输入线程数:");
    	String path = getInput("请解密文件路径(eg:  f:/1.txt):");	
    	String keyStr = getInput("请输入密钥：");	
    	// A non-numeric count, or null from getInput after a read error, makes parseInt throw
    	// NumberFormatException before any task starts.
    	Integer num = Integer.parseInt(number);
    	ExecutorService pool = Executors.newFixedThreadPool(num);
    	CountDownLatch threadSignal = new CountDownLatch(num);
    	long start = System.currentTimeMillis();
    	System.out.println("线程开始");
        TestSDBI t = null;
    	for(int i=0;i<num;i++){
    		  // Every task gets the same path and key, so all read the same input file.
    		  t = new TestSDBI(threadSignal,number,path,keyStr);
    		  pool.execute(t);
    	}
    	// shutdown lets the queued tasks run to completion; the latch await below does the
    	// waiting.
    	pool.shutdown();
    	try {
			threadSignal.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    	long end = System.currentTimeMillis();
    	// Milliseconds divided by 1000.00 give seconds, e.g. 2500 becomes 2.5.
    	System.out.println("UseTime:" + (end - start) / 1000.00 + "秒");
    	System.out.println("线程结束");

    }    

    /**
     * Prints the prompt and returns the typed line, or null if reading fails.
     */
    private static String getInput( String sOut ) {
        String sPin = null;
        System.out.print( sOut );
        try {
            sPin = readUserInput();
        } catch( Exception e ) {
            System.out.println( "Read user input error." );
            return null;
        }
        System.out.println();
        return sPin;
    }

    private static String readUserInput() throws IOException{
        InputStreamReader is_reader = new InputStreamReader( System.in );
        String sRet = new BufferedReader( is_reader ).readLine();
        System.out.println();
        return sRet;
    }
    
}
