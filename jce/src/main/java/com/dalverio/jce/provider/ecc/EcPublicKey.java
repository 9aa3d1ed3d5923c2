/*
 * Holds an EC public point as x and y and reports the algorithm as "SM2". getEncoded produces a
 * DER SubjectPublicKeyInfo that carries the uncompressed point. Which of the two constructors was
 * used decides whether getParams or getCurve returns a value.
 */
package com.dalverio.jce.provider.ecc;

import org.bouncycastle.asn1.DEROutputStream;
import com.dalverio.jce.provider.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import com.dalverio.jce.provider.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

public final class EcPublicKey implements ECPublicKey {
	private ECParameterSpec ecSpec;
	private String algorithm="SM2";
	private final BigInteger x;
	private final BigInteger y;
	private EllipticCurve curve;

	/**
	 * Sets only the curve, so ecSpec stays null: getParams returns null and getEncoded cannot read
	 * a curve number.
	 */
	public EcPublicKey(EllipticCurve curve, BigInteger x, BigInteger y) {
		super();
		this.x = x;
		this.y = y;
		this.curve = curve;
	}
	
	/**
	 * Sets only ecSpec, so getCurve returns null. This is the constructor EcKeyPairGenerator uses.
	 */
	public EcPublicKey(ECParameterSpec ecSpec, BigInteger x, BigInteger y) {
		super();
		this.x = x;
		this.y = y;
		this.ecSpec=ecSpec;
	}

	/**
	 * Builds a new ECPoint on each call from the stored coordinates.
	 */
	public ECPoint getW() {
		return new ECPoint(x, y);
	}
	
	public EllipticCurve getCurve(){
		return curve;
	}
	
	public ECParameterSpec getParams() {
		return ecSpec;
	}
	
	public String getAlgorithm() {
		return algorithm;
	}
	public String getFormat() {
		return "X.509";
	}
	
	/**
	 * As in EcPrivateKey, curve 5 gives 24-byte coordinates, curve 7 gives 32, and any other curve
	 * throws. The point is 0x04 followed by x and y, for example 65 bytes on curve 7. It is
	 * wrapped as a BIT STRING under an AlgorithmIdentifier of ecEncryption with ecCurveID as the
	 * parameter.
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
		byte[] bGxI = Util.toFixedLenByteArrayEcc(x, 32); // public key x
		byte[] bGyI = Util.toFixedLenByteArrayEcc(y, 32); // public key y
		
		byte[] pointData=new byte[2*len+1];
		pointData[0]=0x04;
		System.arraycopy(bGxI, 32-len, pointData, 1, len);
		System.arraycopy(bGyI, 32-len, pointData, len+1, len);
		new BigInteger(1,pointData);
		
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		DEROutputStream dOut = new DEROutputStream(bOut);
		
		SubjectPublicKeyInfo info = new SubjectPublicKeyInfo(
				new AlgorithmIdentifier(PKCSObjectIdentifiers.ecEncryption, PKCSObjectIdentifiers.ecCurveID),
				pointData);
				
		try {
			dOut.writeObject(info);
			dOut.close();
		}
		catch (IOException e) {
			throw new RuntimeException("Error encoding E public key");
		}
		return bOut.toByteArray();
	}
	
	
}
