/*
 * Builds an elliptic-curve public key from raw point coordinates, taken either from the bit string
 * of a SubjectPublicKeyInfo or from separate x and y arrays. Both paths pick a curve number (5 for
 * 24-byte coordinates, 7 for 32-byte ones) and right-align the coordinates in 32-byte buffers.
 * They then build a Field and a curve whose constants are all zero, and wrap these with base point
 * (0,0) and order 1 in an ECParameterSpec. The resulting EcPublicKey carries the given point.
 */
package com.dalverio.jce.security.pkcs10;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import com.dalverio.jce.provider.ecc.EcPublicKey;
import com.dalverio.jce.provider.ecc.Field;
import com.dalverio.jce.provider.hsmcsp.GeneralException;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

import sun.security.pkcs10.PKCS10;

public class ECCPublicKeyChange
{
	private PKCS10 p10;
	boolean bSign=false;
	/**
	 * Set once by the constructor; the no-argument getPublicKey reads its key bytes on every call.
	 */
	private SubjectPublicKeyInfo pubkeyInfo;	
	
	/**
	 * 公钥对象的转化
	 * @param pubkey SubjectPublicKeyInfo 公钥
	 */
	public ECCPublicKeyChange(SubjectPublicKeyInfo pubkey)
	{
		pubkeyInfo = pubkey;
	}
	/**
	 * 获得转换过的PublicKey
	 * @return PublicKey
	 */
	public PublicKey getPublicKey(){
		
		
		// The raw bit-string content: a leading format byte followed by x and then y.
		byte[] pubkeyData=pubkeyInfo.getPublicKeyData().getBytes();
		// 49 bytes (04, x, y) hold 24-byte coordinates of a 192-bit key; anything else is read as
		// the 32-byte ones of a 256-bit key and must hold at least 65 bytes or arraycopy throws.
		int curNum=pubkeyData.length==49 ? 5 : 7;//使用密钥类型，默认为256位
		byte[] P = new byte[32];//素数域
		byte[] a = new byte[32];//椭圆曲线常数a
		byte[] b = new byte[32];//椭圆曲线常数b
		byte[] Gx = new byte[32];//基点X坐标
		byte[] Gy = new byte[32];//基点Y坐标
		byte[] N = new byte[32];//n的阶
		byte[] paraLen = new byte[2];//域参数长度
		byte[] curveType = new byte[2];//曲线类型
		byte[] qx = new byte[32];//公钥x坐标
		byte[] qy = new byte[32];//公钥y坐标
		byte[] d = new byte[32];//私钥d
		byte[] tempData = new byte[32];//buffer
		for(int i=0;i<32;i++){
			tempData[i]=0;
		}
		System.arraycopy(tempData,0,P,0,32);
		System.arraycopy(tempData,0,a,0,32);
		System.arraycopy(tempData,0,b,0,32);
		System.arraycopy(tempData,0,Gx,0,32);
		System.arraycopy(tempData,0,Gy,0,32);
		System.arraycopy(tempData,0,N,0,32);
		System.arraycopy(tempData,0,qx,0,32);
		System.arraycopy(tempData,0,qy,0,32);
		System.arraycopy(tempData,0,d,0,32);
		paraLen[1]=0;
		paraLen[0]=0;	
		curveType[1]=0;
		curveType[0]=0;	
		
		int mLen=32;
		int h=0;
		byte[] getIntData=inttoByteArray(1792);
		if(curNum==5){
			
			// Byte 0 is skipped; x is bytes 1 to 24 and y bytes 25 to 48. Writing them at offset 8
			// leaves 8 leading zero bytes, so the unsigned value is unchanged in the 32-byte
			// buffer.
			System.arraycopy(pubkeyData,1,qx,8,24);
			System.arraycopy(pubkeyData,25,qy,8,24);
			getIntData=inttoByteArray(1280);
			h=192;
		}else if(curNum==7){
			System.arraycopy(pubkeyData,1,qx,0,32);
			System.arraycopy(pubkeyData,33,qy,0,32);
			h=256;
			getIntData=inttoByteArray(1792);

		}else{
			return null;
		}
		
		

		// P, a, b, Gx, Gy and N are still all zero here, so each of these BigIntegers is zero.
		BigInteger PI = new BigInteger(1, P);
		BigInteger aI = new BigInteger(1, a);
		BigInteger bI = new BigInteger(1, b);
		BigInteger GxI = new BigInteger(1, Gx);
		BigInteger GyI = new BigInteger(1, Gy);
		BigInteger NI = new BigInteger(1, N);

		byte[] lenData=new byte[2];
		// Only the low two bytes are kept. For example, 1792 gives {0,0,7,0}, so lenData is {7,0},
		// read as 7*256 = 1792. For 1280 it is {5,0}, giving 1280.
		System.arraycopy(getIntData,2,lenData,0,2);
		BigInteger curveTypeI = new BigInteger(lenData);
		BigInteger qxI = new BigInteger(1, qx);
		BigInteger qyI = new BigInteger(1, qy);
		BigInteger dI = new BigInteger(1, d);


		
		ECParameterSpec ecSpec;

		PublicKey pub;
		
		Field field = new Field(PI,curveTypeI,curNum);
		EllipticCurve curve = new EllipticCurve(field, aI, bI, null);
		ECPoint point = new ECPoint(GxI, GyI);
		// curNum can only be 5 or 7 by this point, so the order passed on is always 1.
		if (curNum != 0)
			NI = BigInteger.valueOf(1L);
		// h is the fourth (cofactor) argument: 192 or 256 depending on the branch above.
		ecSpec = new ECParameterSpec(curve, point, NI, h);

		pub = new EcPublicKey(ecSpec, qxI, qyI);
		
		return pub;

		
		

		
	}
	
	/**
	 * Same construction as the no-argument form, but the caller supplies the coordinates and the
	 * curve number. It returns null for any curNum other than 5 or 7.
	 */
	public PublicKey getPublicKey(byte[] x,byte[] y ,int curNum) throws GeneralException{
		
		
		byte[] P = new byte[32];//素数域
		byte[] a = new byte[32];//椭圆曲线常数a
		byte[] b = new byte[32];//椭圆曲线常数b
		byte[] Gx = new byte[32];//基点X坐标
		byte[] Gy = new byte[32];//基点Y坐标
		byte[] N = new byte[32];//n的阶
		byte[] paraLen = new byte[2];//域参数长度
		byte[] curveType = new byte[2];//曲线类型
		byte[] qx = new byte[32];//公钥x坐标
		byte[] qy = new byte[32];//公钥y坐标
		byte[] d = new byte[32];//私钥d
		byte[] tempData = new byte[32];//buffer
		for(int i=0;i<32;i++){
			tempData[i]=0;
		}
		System.arraycopy(tempData,0,P,0,32);
		System.arraycopy(tempData,0,a,0,32);
		System.arraycopy(tempData,0,b,0,32);
		System.arraycopy(tempData,0,Gx,0,32);
		System.arraycopy(tempData,0,Gy,0,32);
		System.arraycopy(tempData,0,N,0,32);
		System.arraycopy(tempData,0,qx,0,32);
		System.arraycopy(tempData,0,qy,0,32);
		System.arraycopy(tempData,0,d,0,32);
		paraLen[1]=0;
		paraLen[0]=0;	
		curveType[1]=0;
		curveType[0]=0;	
		
		int mLen=32;
		int h=0;
		byte[] getIntData=inttoByteArray(1792);
		if(curNum==5){
			// Coordinate lengths must match the curve exactly. Otherwise GeneralException is
			// thrown before any copy, so arraycopy never fails on short input.
			if(x.length!=24||y.length!=24){
				throw new GeneralException("x.length !=24||y.length!=24");
			
			}
			// 24-byte coordinates land at offset 8, padding them with leading zeros to 32 bytes.
			System.arraycopy(x,0,qx,8,24);
			System.arraycopy(y,0,qy,8,24);
			getIntData=inttoByteArray(1280);
			h=192;
		}else if(curNum==7){
			
			if(x.length!=32||y.length!=32){
				throw new GeneralException("x.length !=32||y.length!=32");
			
			}
			System.arraycopy(x,0,qx,0,32);
			System.arraycopy(y,0,qy,0,32);
			h=256;
			getIntData=inttoByteArray(1792);

		}else{
			return null;
		}
		
		

		BigInteger PI = new BigInteger(1, P);
		BigInteger aI = new BigInteger(1, a);
		BigInteger bI = new BigInteger(1, b);
		BigInteger GxI = new BigInteger(1, Gx);
		BigInteger GyI = new BigInteger(1, Gy);
		BigInteger NI = new BigInteger(1, N);

		byte[] lenData=new byte[2];
		System.arraycopy(getIntData,2,lenData,0,2);
		BigInteger curveTypeI = new BigInteger(lenData);
		BigInteger qxI = new BigInteger(1, qx);
		BigInteger qyI = new BigInteger(1, qy);
		BigInteger dI = new BigInteger(1, d);


		
		ECParameterSpec ecSpec;

		PublicKey pub;
		
		Field field = new Field(PI,curveTypeI,curNum);
		EllipticCurve curve = new EllipticCurve(field, aI, bI, null);
		ECPoint point = new ECPoint(GxI, GyI);
		if (curNum != 0)
			NI = BigInteger.valueOf(1L);
		ecSpec = new ECParameterSpec(curve, point, NI, h);

		pub = new EcPublicKey(ecSpec, qxI, qyI);
		
		return pub;

		
		

		
	}
	// 将小端字节数组组合为int
	private static int BytetointCom(byte[] lenBytes) {
		int rv = 0;
		int i = 0;
		int len = lenBytes.length;
		for (i = len; i > 0; --i) {
			// Index len-1 is read first, so the last byte is most significant. Adding 256 and
			// taking the remainder makes each byte unsigned, e.g. -1 becomes 255. For {0x00,0x07}:
			// rv = 7, then 7*256+0 = 1792.
			rv = rv * 256 + (((int) lenBytes[i - 1] + 256) % 256);
		}
		return rv;
	}
	
	// 将int拆分为4字节大端数组
	private static byte[] inttoByteArray(int x) {
		byte[] rv;
		if (x <= Integer.MAX_VALUE) {
			Integer xo1 = new Integer(x);
			Integer xo2 = new Integer(x / 256);
			Integer xo3 = new Integer(x / 256 / 256);
			Integer xo4 = new Integer(x / 256 / 256 / 256);
			rv = new byte[4];
			// byteValue keeps only the low 8 bits of each quotient, so 1792 gives xo2 = 7 and
			// xo1's low byte 0, producing {0,0,7,0}.
			rv[0] = xo4.byteValue();
			rv[1] = xo3.byteValue();
			rv[2] = xo2.byteValue();
			rv[3] = xo1.byteValue();
		} else {
			rv = null;
		}
		return rv;
	}
	
}
