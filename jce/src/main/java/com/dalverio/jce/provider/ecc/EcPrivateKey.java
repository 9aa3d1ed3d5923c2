/*
 * Holds an EC private scalar together with its public point and ECParameterSpec, and reports the
 * algorithm as "SM2". getS gives the scalar; getQx and getQy expose the public coordinates that
 * EcKeyToByte reads. getEncoded DER-encodes the key through SubjectEcPrivateKeyInfo.
 */
package com.dalverio.jce.provider.ecc;

import org.bouncycastle.asn1.DEROutputStream;
import com.dalverio.jce.provider.asn1.pkcs.PKCSObjectIdentifiers;
import com.dalverio.jce.provider.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.EllipticCurve;

public final class EcPrivateKey implements ECPrivateKey {
	private ECParameterSpec ecSpec;
	private String algorithm="SM2";
	private EllipticCurve curve;
	
	private final BigInteger qx;
	private final BigInteger qy;
    private final BigInteger D;
	
	public EcPrivateKey(ECParameterSpec ecSpec, BigInteger qx, BigInteger qy, BigInteger D) {
		super();
		this.ecSpec=ecSpec;
		this.qx=qx;
		this.qy=qy;
		this.D=D;
	}
	
    public BigInteger getS() {
        return D;
    }
    
    public BigInteger getQx(){
    	return qx;
    }
    
    public BigInteger getQy(){
    	return qy;
    }
    
	public ECParameterSpec getParams() {
		return ecSpec;
	}
	
	public String getAlgorithm() {
		return algorithm;
	}	
	
	public String getFormat() {
		return "Raw";
	}
	
	/**
	 * The curve number decides the coordinate width: 24 bytes for curve 5, 32 for curve 7, and any
	 * other curve throws. Each coordinate is cut from the tail of its 32-byte form and placed
	 * after the 0x04 prefix, giving 49 bytes for curve 5 and 65 for curve 7. d always stays 32
	 * bytes.
	 */
	public byte[] getEncoded() {
		int curveNum=((Field) ecSpec.getCurve().getField()).getCurveNum();
		int len=0;
		if(5==curveNum){
			len=24;
		}else if(7==curveNum){
			len=32;
		}else{
			throw new RuntimeException("Error Curve !");
		}	
		byte[] bGxI = Util.toFixedLenByteArrayEcc(qx, 32); // public key x
		byte[] bGyI = Util.toFixedLenByteArrayEcc(qy, 32); // public key y
		byte[] bD = Util.toFixedLenByteArrayEcc(D, 32); //private key
		byte[] pointData=new byte[2*len+1];
		pointData[0]=0x04;
		System.arraycopy(bGxI, 32-len, pointData, 1, len);
		System.arraycopy(bGyI, 32-len, pointData, len+1, len);
		new BigInteger(1,pointData);
		
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		DEROutputStream dOut = new DEROutputStream(bOut);
		
		// Encodes as a SEQUENCE of INTEGER 1, OCTET STRING d, [0] curve OID and [1] BIT STRING of
		// the point.
		SubjectEcPrivateKeyInfo info = new SubjectEcPrivateKeyInfo(
				PKCSObjectIdentifiers.ecCurveID, bD, pointData);

		try {
			dOut.writeObject(info);
			dOut.close();
		}
		catch (IOException e) {
			throw new RuntimeException("Error encoding E privte key");
		}
		
		return bOut.toByteArray();
	}
	
}
