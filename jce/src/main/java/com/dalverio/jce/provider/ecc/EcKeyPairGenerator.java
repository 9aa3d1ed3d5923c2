/*
 * Generates EC key pairs on a device through CipherService. initialize stores a curve number (0 to
 * 7) and a random source. If it was never called, generateKeyPair first falls back to curve 1 with
 * a new SecureRandom. generateKeyPair draws 32 random bytes and turns them into a device key slot
 * number. It then has CipherService.GenEccKeyPair return a packed blob and slices that blob into
 * curve values, the public point and the private scalar. These are wrapped in Field,
 * ECParameterSpec, EcPublicKey and EcPrivateKey.
 */
package com.dalverio.jce.provider.ecc;

import com.dalverio.jce.provider.hsmcsp.CipherService;
import com.dalverio.jce.provider.util.Util;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

public final class EcKeyPairGenerator extends KeyPairGeneratorSpi {
	
	private static final BigInteger ONE = BigInteger.valueOf(1);
	private static final BigInteger F4 = BigInteger.valueOf(0x10001);
	
	/**
	 * The key-size argument of initialize is really a curve number, accepted only from 0 to 7
	 * inclusive.
	 */
	private static final int KEYSIZE_MIN = 0;
	private static final int KEYSIZE_DEFAULT = 1;
	private static final int KEYSIZE_MAX = 7;
	private static final int CERTAINTY = 80;
	
	private int curveNum;
	private BigInteger publicExponent;
	private SecureRandom random;
	private boolean initialized = false;
	
	/**
	 * Any curve number outside 0..7, for example 8 or -1, throws IllegalArgumentException and
	 * leaves the previous state unchanged.
	 */
	public void initialize(int curveNum, SecureRandom random) {
		if (KEYSIZE_MIN <= curveNum && curveNum <= KEYSIZE_MAX) {
			this.curveNum = curveNum;
			this.random = random;
        	this.publicExponent = F4;
        	this.initialized = true;
        } else {
            throw new IllegalArgumentException("keysize: invalid size " + curveNum);
        }
	}
	public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
		throw new RuntimeException("NYI");
	}
	
	/**
	 * Returns null when the service returns no blob. Any exception from the service is rethrown as
	 * a RuntimeException that carries only the original message.
	 */
	public KeyPair generateKeyPair() {
		if (!initialized) initialize();
		
		byte[] keypairBytes = null;		
		byte[] randombyte = new byte[32];
		
		random.nextBytes(randombyte);
		
		// fixed random patterns select a key number on the device
		int keynumber=0;
        
		String randstr0 = "00000000000000000000000000000000";
		byte[] randbyte0 = randstr0.getBytes();
		
		String randstr1 = "11111111111111111111111111111111";
		byte[] randbyte1 = randstr1.getBytes();
		
		String randstr2 = "22222222222222222222222222222222";
		byte[] randbyte2 = randstr2.getBytes();

		String randstr3 = "33333333333333333333333333333333";
		byte[] randbyte3 = randstr3.getBytes();

		String randstr4 = "44444444444444444444444444444444";
		byte[] randbyte4 = randstr4.getBytes();

		String randstr5 = "55555555555555555555555555555555";
		byte[] randbyte5 = randstr5.getBytes();

		String randstr6 = "66666666666666666666666666666666";
		byte[] randbyte6 = randstr6.getBytes();
		
		String randstrcard = "99999999999999999999999999999999";
		byte[] randbytecard = randstrcard.getBytes();
		
		byte[] randbytes = new byte[32];
		System.arraycopy(randombyte, 0, randbytes, 0, 32);
		
		// The 32 random bytes select a slot only when they equal one of these digit strings
		// exactly: a run of '1' to '6' gives slot 1 to 6, and a run of '9' gives slot 9. Any other
		// output goes to the zero-prefix test below.
		if(Util.compareBytes(randbytes, randbyte1)){
			keynumber=1;
			
		}else if(Util.compareBytes(randbytes, randbyte2)){
			keynumber=2;
			
		}else if(Util.compareBytes(randbytes, randbyte3)){
			keynumber=3;
			
		}else if(Util.compareBytes(randbytes, randbyte4)){
			keynumber=4;
			
		}else if(Util.compareBytes(randbytes, randbyte5)){
			keynumber=5;

		}else if(Util.compareBytes(randbytes, randbyte6)){
			keynumber=6;
		}else if(!Util.compareBytes(randbytes, randbytecard)){
			
			// If the first 29 bytes are all zero, the slot is byte 30 times 10 plus byte 31, and
			// byte 29 is ignored. For example, a tail of 00 01 02 gives 1*10+2 = 12. Any other
			// pattern gives slot 0, including a run of ASCII '0', because its bytes are not zero.
			byte[] randbyte00 = new byte[29];
			for(int i = 0; i < randbyte00.length; i++) {
				randbyte00[i]=0;
			}
			
			byte[] randbytes1 = new byte[29];
			System.arraycopy(randombyte, 0, randbytes1, 0, 29);
			if(Util.compareBytes(randbytes1, randbyte00)){
				keynumber = randombyte[randombyte.length-2] * 10 + randombyte[randombyte.length-1];
			}else{
				keynumber = 0;
			}
			
		}else{
			keynumber = 9;
		}
		
		
		try {
			keypairBytes = CipherService.GenEccKeyPair(keynumber, curveNum);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		
		if(keypairBytes == null){
			return null;
		}
		byte[] P = new byte[32];
		byte[] a = new byte[32];
		byte[] b = new byte[32];
		byte[] Gx = new byte[32];   // Gen_x
		byte[] Gy = new byte[32];   // Gen_y	
		byte[] N = new byte[32];  //order n
		byte[] paraLen = new byte[2];  // h
		byte[] curveType = new byte[2];
		byte[] qx = new byte[32];    //public_x
		byte[] qy = new byte[32];    //public_y
		byte[] d = new byte[32];  //private key
		
		// The blob must hold at least 292 bytes. Offsets 0, 32, 64, 96, 128 and 160 carry p, a, b,
		// Gx, Gy and the order. Offset 192 holds a 2-byte cofactor, 194 a 2-byte curve type, 196
		// qx, 228 qy and 260 d. This is the same layout that EcKeyToByte.getBytePrivateKey writes.
		int mLen = 32;
		
		System.arraycopy(keypairBytes, 0, P, 0, mLen);
		System.arraycopy(keypairBytes, mLen, a, 0, mLen);
		System.arraycopy(keypairBytes, mLen*2, b, 0, mLen);
		System.arraycopy(keypairBytes, mLen*3, Gx, 0, mLen);   // Gen_x
		System.arraycopy(keypairBytes, mLen*4, Gy, 0, mLen);   // Gen_y		
		System.arraycopy(keypairBytes, mLen*5, N, 0, mLen);  //order n
		System.arraycopy(keypairBytes, mLen*6, paraLen, 0, 2);  // h
		System.arraycopy(keypairBytes, mLen*6+2, curveType, 0, 2);
		System.arraycopy(keypairBytes, mLen*6+4, qx, 0, mLen);    //public_x
		System.arraycopy(keypairBytes, mLen*7+4, qy, 0, mLen);    //public_y
		System.arraycopy(keypairBytes, mLen*8+4, d, 0, mLen);  //private key
		
		int h = BytetointCom(paraLen);
		// Signum 1 reads every field as an unsigned big-endian number, so a leading 0x80 byte
		// still gives a positive value.
		BigInteger PI = new BigInteger(1, P);
		BigInteger aI = new BigInteger(1, a);
		BigInteger bI = new BigInteger(1, b);
		BigInteger GxI = new BigInteger(1, Gx);
		BigInteger GyI = new BigInteger(1, Gy);
		BigInteger NI = new BigInteger(1, N);
		BigInteger curveTypeI = new BigInteger(1, curveType);
		BigInteger qxI = new BigInteger(1, qx);
		BigInteger qyI = new BigInteger(1, qy);
		BigInteger dI = new BigInteger(1, d);
		
		
		Field field=new Field(PI, curveTypeI, curveNum);
		EllipticCurve curve=new EllipticCurve(field, aI, bI, null);
		ECPoint point=new ECPoint(GxI, GyI);
		
        // For every curve number except 0, the order from the blob is replaced by 1. EcKeyToByte
        // writes zeros in the order field for these same curves.
        if(curveNum != 0){
			NI = ONE;
		}
		
		ECParameterSpec ecSpec=new ECParameterSpec(curve, point, NI, h);
		
		EcPrivateKey priv=new EcPrivateKey(ecSpec, qxI, qyI, dI);
		EcPublicKey pub=new EcPublicKey(ecSpec, qxI, qyI);
		
		return new KeyPair(pub, priv);
	}
	
	private void initialize() {
		initialize(KEYSIZE_DEFAULT, new SecureRandom());
	}
	
	/**
	 * Reads the bytes as an unsigned little-endian integer: the loop starts at the last byte,
	 * which becomes the most significant. For example, {0x01, 0x02} gives 2*256+1 = 513, and
	 * adding 256 before % 256 turns a signed byte such as -1 into 255.
	 */
	private static int BytetointCom(byte[] lenBytes) {
		int rv = 0;
		int i = 0;
		int len = lenBytes.length;
		for (i = len; i > 0; i--)
			rv = rv * 256 + ((int) lenBytes[i - 1] + 256) % 256;
		return rv;
	}
}
