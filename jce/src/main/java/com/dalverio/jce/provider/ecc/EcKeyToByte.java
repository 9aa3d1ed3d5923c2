/*
 * Packs this provider's EC keys into the fixed byte layouts that EcKeyPairGenerator parses: 292
 * bytes for a private key and 260 for a public key. The layout is p, a, b, Gx, Gy and the order as
 * 32-byte fields, then a 2-byte cofactor, a 2-byte curve type, then qx, qy and, for private keys
 * only, d. Both methods read p, the curve type and the curve number by casting the curve's field
 * to Field, so keys built on another ECField implementation fail with ClassCastException.
 */
package com.dalverio.jce.provider.ecc;

import com.dalverio.jce.provider.util.Util;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.EllipticCurve;

public class EcKeyToByte {
	
	private static final BigInteger ZERO = BigInteger.valueOf(0);
	
	/**
	 * Writes the low byte first and the next byte second. For example, 513 gives {0x01, 0x02},
	 * which BytetointCom reads back as 513. Bits above 16 are dropped, so 65536 gives {0x00,
	 * 0x00}.
	 */
	public static byte[] intToByteArrayCom(int x){
    	byte[] rv;
    	if (x <= java.lang.Integer.MAX_VALUE) {
    		java.lang.Integer xo1 = new java.lang.Integer(x);
    		java.lang.Integer xo2 = new java.lang.Integer(x / 256);
    		rv = new byte[2];
    		rv[0] = xo1.byteValue();
    		rv[1] = xo2.byteValue();
    	} else {
    		rv = null;
    	}
    	return rv;
    }
	
	/**
	 * A key that is not an ECPrivateKey throws InvalidKeyException. A key that is an ECPrivateKey
	 * but not an EcPrivateKey fails at the cast used to read qx and qy.
	 */
	public static byte[] getBytePrivateKey(PrivateKey key) throws InvalidKeyException {
		int h=0;
		//1 get private key
		if(!(key instanceof ECPrivateKey)){
			throw new InvalidKeyException("Not An ECC  private key");
		}

		ECPrivateKey ecPri=(ECPrivateKey) key;
		BigInteger dI=ecPri.getS();
		
		//2 get private key param
		EllipticCurve ecCurve=ecPri.getParams().getCurve();
		BigInteger PI=((Field)ecCurve.getField()).getP();
		BigInteger aI=ecCurve.getA();
		BigInteger bI=ecCurve.getB();
		BigInteger GxI=ecPri.getParams().getGenerator().getAffineX();
		BigInteger GyI=ecPri.getParams().getGenerator().getAffineY();
		BigInteger NI=ecPri.getParams().getOrder();
		h=ecPri.getParams().getCofactor();
		BigInteger qxI = ((EcPrivateKey)ecPri).getQx();
		BigInteger qyI = ((EcPrivateKey)ecPri).getQy();
		
		
		int curveNum = ((Field)ecCurve.getField()).getCurveNum();
		// For every curve other than 0, the order is written as all zeros, so only curve 0 keeps
		// its real order in the bytes.
		if(curveNum != 0){
			NI = ZERO;
		}
		BigInteger curveTypeI = ((Field)ecCurve.getField()).getCurveType();
		curveTypeI=((Field)ecCurve.getField()).getCurveType();

		// The offsets are 0, 32, 64, 96, 128, 160 and 192 (cofactor), 194 (curve type), 196, 228
		// and 260, which gives 260+32 = 292 bytes in total.
		byte[] priKey = new byte[292];
		byte[] bPI = Util.toFixedLenByteArrayEcc(PI, 32);
		byte[] baI = Util.toFixedLenByteArrayEcc(aI, 32);  //curve para a
		byte[] bbI = Util.toFixedLenByteArrayEcc(bI, 32);   //curve para b
		byte[] bGxI = Util.toFixedLenByteArrayEcc(GxI, 32);  //gen_x
		byte[] bGyI = Util.toFixedLenByteArrayEcc(GyI, 32);   //gen_y
		byte[] bNI = Util.toFixedLenByteArrayEcc(NI, 32); //order n
		byte[] bparaLenI = intToByteArrayCom(h);
		byte[] bcurveTypeI = Util.toFixedLenByteArrayEcc(curveTypeI, 2);
		byte[] bqxI = Util.toFixedLenByteArrayEcc(qxI, 32);  //public key x
		byte[] bqyI = Util.toFixedLenByteArrayEcc(qyI, 32);   //public key y
		byte[] bdI = Util.toFixedLenByteArrayEcc(dI, 32);    //private key
		
		System.arraycopy(bPI, 0, priKey, 0, 32);
		System.arraycopy(baI, 0, priKey, 32, 32);
		System.arraycopy(bbI, 0, priKey, 64, 32);
		System.arraycopy(bGxI, 0, priKey, 96, 32);
		System.arraycopy(bGyI, 0, priKey, 128, 32);
		System.arraycopy(bNI, 0, priKey, 160, 32);
		System.arraycopy(bparaLenI, 0, priKey, 192, 2);
		System.arraycopy(bcurveTypeI, 0, priKey, 194, 2);
		System.arraycopy(bqxI, 0, priKey, 196, 32);
		System.arraycopy(bqyI, 0, priKey, 228, 32);
		System.arraycopy(bdI, 0, priKey, 260, 32);

		return priKey;
	}
	
	/**
	 * Same layout as the private form but without d, so it ends at 228+32 = 260 bytes. The point
	 * comes from getW, so any ECPublicKey works as long as its curve field is a Field.
	 */
	public static byte[] getBytePublicKey(PublicKey key) throws InvalidKeyException {
		int h=0;
		//1. get key
		if(!(key instanceof ECPublicKey)){
			throw new InvalidKeyException("Not An ECC public key");
		}
		// 2. get public key
		ECPublicKey ecPub = (ECPublicKey) key;

		// get public key param
		EllipticCurve ecCurve = ecPub.getParams().getCurve();
		ecCurve = ecPub.getParams().getCurve();
		BigInteger PI=((Field)ecCurve.getField()).getP();
		BigInteger aI=ecCurve.getA();
		BigInteger bI=ecCurve.getB();
		BigInteger GxI=ecPub.getParams().getGenerator().getAffineX();
		BigInteger GyI=ecPub.getParams().getGenerator().getAffineY();
		BigInteger NI=ecPub.getParams().getOrder();
		h=ecPub.getParams().getCofactor();
		BigInteger qxI = ecPub.getW().getAffineX();
		BigInteger qyI = ecPub.getW().getAffineY();
		
		int curveNum = ((Field)ecCurve.getField()).getCurveNum();
		if(curveNum != 0){
			NI = ZERO;
		}
		BigInteger curveTypeI = ((Field)ecCurve.getField()).getCurveType();
		curveTypeI=((Field)ecCurve.getField()).getCurveType();
		
		
		byte[] pubKey = new byte[260];
		
		byte[] bPI = Util.toFixedLenByteArrayEcc(PI, 32);
		byte[] baI = Util.toFixedLenByteArrayEcc(aI, 32);  //curve para a
		byte[] bbI = Util.toFixedLenByteArrayEcc(bI, 32);   //curve para b
		byte[] bGxI = Util.toFixedLenByteArrayEcc(GxI, 32);  //gen_x
		byte[] bGyI = Util.toFixedLenByteArrayEcc(GyI, 32);   //gen_y
		byte[] bNI = Util.toFixedLenByteArrayEcc(NI, 32); //order n
		byte[] bparaLenI = intToByteArrayCom(h);
		byte[] bcurveTypeI = Util.toFixedLenByteArrayEcc(curveTypeI, 2);
		byte[] bqxI = Util.toFixedLenByteArrayEcc(qxI, 32);  //public key x
		byte[] bqyI = Util.toFixedLenByteArrayEcc(qyI, 32);   //public key y
		
		System.arraycopy(bPI, 0, pubKey, 0, 32);
		System.arraycopy(baI, 0, pubKey, 32, 32);
		System.arraycopy(bbI, 0, pubKey, 64, 32);
		System.arraycopy(bGxI, 0, pubKey, 96, 32);
		System.arraycopy(bGyI, 0, pubKey, 128, 32);
		System.arraycopy(bNI, 0, pubKey, 160, 32);
		System.arraycopy(bparaLenI, 0, pubKey, 192, 2);
		System.arraycopy(bcurveTypeI, 0, pubKey, 194, 2);
		System.arraycopy(bqxI, 0, pubKey, 196, 32);
		System.arraycopy(bqyI, 0, pubKey, 228, 32);

		return pubKey;
	}

}
