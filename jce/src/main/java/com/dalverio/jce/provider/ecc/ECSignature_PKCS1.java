/*
 * Implements a JCA signature engine for EC keys that prepares the value to be signed locally and
 * hands the actual signing and checking to CipherService.EccSignData and EccVerData. The algorithm
 * name given to the constructor picks one of three modes: a named MessageDigest that the update
 * calls feed, or, for "SM3" and "None", a byte buffer that the update calls grow. At sign or
 * verify time that input becomes the bare digest, the raw buffer, or the SM2 value SM3(Z || M)
 * that SM2GenerateDigest builds from a fixed 16-byte ID and the key's x and y. Keys are turned
 * into bytes by EcKeyToByte, so one of the init methods must run before signing or verifying.
 */
package com.dalverio.jce.provider.ecc;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.jce.provider.JCEECPrivateKey;
import org.bouncycastle.jce.provider.JCEECPublicKey;
import org.bouncycastle.jce.spec.ECNamedCurveSpec;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;
import com.dalverio.jce.provider.hsmcsp.CipherService;
import com.dalverio.jce.provider.md.SM3Digest;
import com.dalverio.jce.provider.hsmcsp.DASocketService;
import com.dalverio.jce.provider.util.Util;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.AlgorithmParameterSpec;

public abstract class ECSignature_PKCS1 extends SignatureSpi
{
	private static final BigInteger     ZERO = BigInteger.valueOf(0);
	private static final BigInteger     ONE = BigInteger.valueOf(1);
    private PublicKey pubkey;
    private PrivateKey prikey;
    private BigInteger d;
    private DASocketService socketService;
    private int curveNum;
    private String curveName;
	private final MessageDigest md;
	private ECSM3Pakg pkg;
	private String alg;
	/**
	 * Input buffer for the modes without a MessageDigest, and dataLen counts its valid bytes and
	 * equals data.length while non-zero. Sign and verify set only dataLen back to zero and leave
	 * the old array in place, so every reader must check dataLen before trusting data.
	 */
	private byte[] data = null;
	private int dataLen = 0;
	
	/**
	 * The name decides the mode: exact, case-sensitive "SM3" and "None" in any case leave md null
	 * so input is buffered. Any other name is resolved by MessageDigest.getInstance, and an
	 * unknown name surfaces as an InternalError from the constructor.
	 */
	ECSignature_PKCS1(String mdAlgorithm)
	{
		alg = mdAlgorithm;
		try
		{	
			if (mdAlgorithm.compareTo("SM3") == 0)
				{md = null;dataLen=0;}
			else {
				if (mdAlgorithm.compareToIgnoreCase("None") == 0)
				{
					md = null;
				}
				else
				{
					md = MessageDigest.getInstance(mdAlgorithm);
				}
			}			
		}
		catch (Exception e)
		{
			throw new InternalError("Unable to instantiate messagedigest:" + mdAlgorithm);
		}
	}
	
	/**
	 * Accepts only ECPublicKey. For JCEECPublicKey the params must be an ECNamedCurveSpec or the
	 * cast throws ClassCastException; curveName is taken from it and curveNum is set to 7, while
	 * for EcPublicKey curveNum comes from its Field. Any other ECPublicKey leaves both fields as
	 * they were.
	 */
	protected void engineInitVerify(PublicKey key)
		throws InvalidKeyException
	{
		this.pubkey = key;
		if (!(key instanceof ECPublicKey))
		{
			throw new InvalidKeyException("Not an ECC public key");
		}
		ECPublicKey ecPub = (ECPublicKey)key;
		if (ecPub instanceof JCEECPublicKey)
		{
			ECNamedCurveSpec tmpParam = (ECNamedCurveSpec) ecPub.getParams();
			this.curveName = tmpParam.getName();
			this.curveNum = 7;
		} else if(ecPub instanceof EcPublicKey) {
            this.curveNum = ((Field)ecPub.getParams().getCurve().getField()).getCurveNum();
        }
		initCommon();
	}
	
	/**
	 * Same key handling as engineInitVerify, on the private side; the key is kept in prikey and is
	 * converted to bytes only when engineSign runs.
	 */
	protected void engineInitSign(PrivateKey key)
		throws InvalidKeyException
	{
		this.prikey = key;
		if (!(key instanceof ECPrivateKey)) {
			throw new InvalidKeyException("Not an ECC private key");
		}
		ECPrivateKey ecPri = (ECPrivateKey) key;
		if (ecPri instanceof JCEECPrivateKey)
		{
			ECNamedCurveSpec tmpParam = (ECNamedCurveSpec) ecPri.getParams();
			this.curveName = tmpParam.getName();
			this.curveNum = 7;
		} else if(ecPri instanceof EcPrivateKey) {
            this.curveNum = ((Field)ecPri.getParams().getCurve().getField()).getCurveNum();
        }
		initCommon();
	}
	
	/**
	 * In digest mode this resets md so bytes left from an unfinished earlier operation are not
	 * hashed into the next signature.
	 */
	private void initCommon()
		throws InvalidKeyException
	{
		if (this.alg.compareToIgnoreCase("None") == 0)
		{
			int rsSize = 0;
			int nblen = 0;
		} 
		else if (this.alg.compareTo("SM3") == 0)
		{
			// SM3 buffers the raw data; nothing to prepare
		}
		else
		{
			this.md.reset();
			int rsSize = this.md.digest().length;
			int nbLen = getAlgorithmEncoding().length;
		}
	}
	
	/**
	 * The SecureRandom is not passed on; signing then follows the same path as the one-argument
	 * form.
	 */
	protected void engineInitSign(PrivateKey privateKey, SecureRandom random)
		throws InvalidKeyException
	{
		engineInitSign(privateKey);
	}
	
	/**
	 * In buffered mode each byte reallocates data one larger and copies the old contents over, so
	 * data.length stays equal to dataLen.
	 */
	protected void engineUpdate(byte b)
		throws SignatureException
	{
		if (this.md == null) {
			if (dataLen == 0) {
				data = new byte[1];
				data[0] = b;
				dataLen = 1;
			} else {				
				byte[] old = data;
				data = new byte[1 + dataLen];
				System.arraycopy(old, 0, data, 0, dataLen);
				data[dataLen] = b;
				dataLen = dataLen + 1;
			}
		} else {
			this.md.update(b);
		}
	}
	
	/**
	 * Appends in[offset..offset+length) to the buffer, or feeds md in digest mode. For example,
	 * updates of 3 bytes and then 5 bytes leave an 8-byte data holding both runs in order.
	 */
	protected void engineUpdate(byte[] in, int offset, int length)
		throws SignatureException
	{
		int result = 0;
		if (this.md == null) {
			if (dataLen == 0) {
				data = new byte[length];
				System.arraycopy(in, offset, data, 0, length);
				dataLen = length;
			} else {				
				byte[] old = data;
				data = new byte[length + dataLen];
				System.arraycopy(old, 0, data, 0, dataLen);
				System.arraycopy(in, offset, data, dataLen, length);
				dataLen = length + dataLen;
			}
		} else {
			this.md.update(in, offset, length);
		}
	}

	/**
	 * Builds the value to sign according to the mode, passes the private key bytes and that value
	 * to CipherService.EccSignData, and returns its output unchanged, null included. Buffered
	 * modes reset dataLen here, and digest mode relies on MessageDigest.digest resetting md.
	 */
	protected byte[] engineSign()
		throws SignatureException
	{
		byte[] outdata = new byte[1024];
        int outdatalen = 0;
        byte[] sm3Data = null;
        byte[] forendata;
        byte[] ID = {'1','2','3','4','5','6','7','8','1','2','3','4','5','6','7','8'};
        if (this.alg.compareTo("SM3") == 0)
		{
			try {
				// The private key bytes are read as a public part followed by a 32-byte scalar,
				// and the last 64 bytes of the public part as x then y. For instance a 97-byte
				// array gives a 65-byte public part, with x from its bytes 1 to 32 and y from 33
				// to 64.
				byte[] priKey = EcKeyToByte.getBytePrivateKey((ECPrivateKey) this.prikey);
				byte[] pubKey = new byte[priKey.length-32];
				System.arraycopy(priKey, 0, pubKey, 0, priKey.length-32);
				byte[] x = new byte[32];
				byte[] y = new byte[32];
				System.arraycopy(pubKey, pubKey.length-64, x, 0, 32);
				System.arraycopy(pubKey, pubKey.length-32, y, 0, 32);
				// dataLen, not data, decides emptiness, because data still holds the previous
				// message after a reset; with no input the SM2 value covers an empty message.
				forendata = SM2GenerateDigest(ID,x,y,dataLen == 0 ? new byte[0] : data);
				dataLen = 0;
			}catch(Exception e){
				// Clearing the buffer on failure as well keeps a failed signature from putting
				// stale bytes in front of the next message.
				dataLen = 0;
				throw new SignatureException("SM3 Digiet error." + e.getMessage());
			}
			
		}else if (this.alg.compareToIgnoreCase("None") == 0)
		{
            // None mode signs exactly the buffered bytes, without hashing.
            forendata = new byte[this.dataLen];
            System.arraycopy(data, 0, forendata, 0, dataLen);
            dataLen = 0;
		}
		else
		{
            // Only the digest itself is signed, for example 32 bytes for SHA-256, and digest()
            // also resets md for the next operation.
            byte[] aid = getAlgorithmEncoding();

            int aidl = aid.length;
            byte[] theMD = this.md.digest();
            int mdl = theMD.length;

            forendata = new byte[mdl];
            System.arraycopy(theMD, 0, forendata, 0, mdl);
		}
        
        try {  
        	// getEcPriData logs and returns null when the key cannot be converted, and that null
        	// is passed on to EccSignData.
        	byte[] privatekey = getEcPriData();        			
            outdata = CipherService.EccSignData(privatekey,forendata);            
        } catch(Exception e){
        	throw new SignatureException(e.getMessage());
        }
        
        if (outdata == null)
        {        	
            return null;
        }
        else
        {     
        	return outdata;
        }        
	}
	
	/**
	 * Mirrors engineSign: the same mode-dependent value is rebuilt from the buffered or hashed
	 * input, and CipherService.EccVerData checks the signature against it with the public key
	 * bytes. In SM3 mode x and y are the last 64 of those bytes, so the SM2 value matches the
	 * signer's only for the same key and the same fixed ID.
	 */
	protected boolean engineVerify(byte[] signature)
		throws SignatureException
	{	
		byte[] forendata = null;
		byte[] ID = {'1','2','3','4','5','6','7','8','1','2','3','4','5','6','7','8'};
        byte[] publickey = getEcPubData();
        byte[] outdata = new byte[1024];
		int outdatalen = 0;
		
		if (this.alg.compareTo("SM3") == 0)
		{
			try{
				byte[] x = new byte[32];
				byte[] y = new byte[32];
				System.arraycopy(publickey, publickey.length-64, x, 0, 32);
				System.arraycopy(publickey, publickey.length-32, y, 0, 32);
				forendata = SM2GenerateDigest(ID,x,y,dataLen == 0 ? new byte[0] : data);
				dataLen = 0;
			}catch(Exception e){
				dataLen = 0;
				throw new SignatureException("SM3 Digiet error." + e.getMessage());
			}
		}else if (this.alg.compareToIgnoreCase("None") == 0)
		{
            forendata = new byte[this.dataLen];
            System.arraycopy(data, 0, forendata, 0, dataLen);
            dataLen = 0;
		}
		else
		{
            byte[] aid = getAlgorithmEncoding();

            int aidl = aid.length;
            byte[] theMD = this.md.digest();
            int mdl = theMD.length;

            forendata = new byte[mdl];
            System.arraycopy(theMD, 0, forendata, 0, mdl);
		}

        try {                
            outdata = CipherService.EccVerData(publickey, forendata, signature);            
        } catch(Exception e){
        	throw new SignatureException(e.getMessage());
        }

		// EccVerData's output is read as a little-endian integer, and only the value 1 counts as
		// valid: {1,0,0,0} gives true, while {0,0,0,0} or {2,0,0,0} give false.
		int result = BytetointCom(outdata);
		
		boolean rvb;
        if (result == 1) {
        	rvb = true;
        } else {
        	rvb = false;
        }
		return rvb;
	}
		
	/**
	 * Extra parameters are refused, so the ID used for the SM2 value cannot be changed from
	 * outside.
	 */
	protected void engineSetParameter(String param, Object value)
		throws InvalidParameterException
	{
		throw new InvalidParameterException("This algorithm does not accept parameters.");
	}
	
	protected void engineSetParameter(AlgorithmParameterSpec params) 
		throws InvalidAlgorithmParameterException
	{
		throw new InvalidAlgorithmParameterException("This algorithm does not accept AlgorithmParameterSpec.");
	}
		
	protected Object engineGetParameter(String param)
		throws InvalidParameterException
	{
		throw new InvalidParameterException("This algorithm does not have parameters.");
	}
	
	/**
	 * On a conversion failure the error is only logged, and the preallocated 260-byte array is
	 * returned in place of the key bytes.
	 */
	private byte[] getEcPubData()
	{
		byte[] pubKey = new byte[260];
		try {  			
			pubKey = EcKeyToByte.getBytePublicKey((ECPublicKey) this.pubkey);
		} catch(Exception e){						
			Util.Debug_Message("getEcPubData Error " + e.getMessage() + ".");
		}
		return pubKey;
	}
	
	/**
	 * Returns null when conversion fails, after logging the error.
	 */
	private byte[] getEcPriData()
	{
		byte[] priKey = null;
		try {  			
			priKey = EcKeyToByte.getBytePrivateKey((ECPrivateKey) this.prikey);
		} catch(Exception e){						
			Util.Debug_Message("getEcPubData Error " + e.getMessage() + ".");
		}
		return priKey;
	}
	
	// little-endian byte array to int
	private static int BytetointCom(byte[] lenBytes) {
	    int rv = 0;
	    int i = 0;
	    int len = lenBytes.length;
	    // Walks from the last byte to the first, so the last byte is the most significant, and
	    // (b+256)%256 turns a signed byte into 0..255. Example: {0x01, 0x02} gives 2, then 2*256+1
	    // = 513, and a byte of -1 counts as 255.
	    for(i = len ; i>0 ; i--) {
	         rv = rv*256 + (lenBytes[i-1]+256)%256;
	    }

		return rv;
	}	
	
	/**
	 * Puts the low byte of x in rv[0] and the next byte in rv[1], leaving the top two zero; for
	 * 0x1234 the result is {0x34, 0x12, 0, 0}. Callers here copy only rv[0].
	 */
	private static byte[] intToBytes(int x) {
		byte[] rv = new byte[4];
		Integer xo0 = new Integer(x);
		Integer xo1 = new Integer(x/256);

		rv[3] = 0;
		rv[2] = 0;		
		rv[1] = xo1.byteValue();
		rv[0] = xo0.byteValue();
			
		return rv;
	}
	
	/**
	 * Expands each of the first inlen input bytes into two lowercase ASCII hex digits, high nibble
	 * first, so {0x3A} becomes the bytes of "3a".
	 */
	private static byte[] HexToAsc(byte[] sour,int inlen) {
		int n = 0;
		byte[] dest = new byte[inlen * 2];

		for (int i = 0; i < inlen * 2; i++) {
			if (i % 2 != 0)
				n = sour[i / 2] & 0x0F;
			else
				n = (sour[i / 2] >> 4) & 0x0F;

			byte[] data;
			if (n < 10) {
				int content = '0'+n;
				data = intToBytes(content);
				System.arraycopy(data, 0, dest, i, 1);
			} else {
				data = intToBytes('a' + (n - 10));
				System.arraycopy(data, 0, dest, i, 1);
			}
		}

		return dest;
	}

	// SM2 recommended curve parameters
	public ECCurve.Fp curve = new ECCurve.Fp(
	    new BigInteger(1, Hex.decode("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF")),
	    new BigInteger(1, Hex.decode("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC")),
	    new BigInteger(1, Hex.decode("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93")));
	/**
	 * Pairs the curve with a base point and an order; SM2GenerateDigest uses only the base point's
	 * coordinates, which go into Z.
	 */
	private ECDomainParameters params = new ECDomainParameters(
	    this.curve, 
	    this.curve.decodePoint(Hex.decode("0432C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0")),  
	    new BigInteger(1, Hex.decode("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123")));
	
	/**
	 * Computes the SM2 message value for a user ID, a public point (x, y) and a message by
	 * building Z and then hashing Z followed by the message with SM3, returning 32 bytes.
	 * Everything is rebuilt on each call, so the result depends only on the arguments and the
	 * fixed curve.
	 */
	public byte[] SM2GenerateDigest(byte[] userId,byte[] x,byte[] y,byte[] message) {
	    int userIdLen = userId.length*8;
	    byte[] result = null;
	    byte[] tmpUserId = new byte[2];
	    byte[] zz;
	    ECPoint G = this.params.getG();
	    int offLen = 0;

	    if (userIdLen > 65535 || userIdLen < 0)
	    {
	      DataLengthException e = new DataLengthException("SM2GenerateZ userIdLen is invalid error!");
	      throw e;
	    }
	    if (x.length != 32 && y.length != 32){
	      DataLengthException e = new DataLengthException("SM2GenerateZ xy length is invalid error!");
	      throw e;
		}

		// ENTL is the ID length in bits as two big-endian bytes, and the 16-byte ID used here
		// gives 128, that is {0x00, 0x80}.
		tmpUserId[0] = (byte) (userIdLen >>> 8);
	    tmpUserId[1] = (byte) userIdLen;

	    // Sized from the raw toByteArray lengths, which may include a sign byte; the trims below
	    // can leave unused room, so zz later copies only the first offLen bytes.
	    byte[] tmpZ = new byte[tmpUserId.length + userId.length + this.curve.getA().toBigInteger().toByteArray().length + this.curve.getB().toBigInteger().toByteArray().length + G.getX().toBigInteger().toByteArray().length + G.getY().toBigInteger().toByteArray().length + x.length + y.length];
	    offLen = 0;
	    //ID Length
	    System.arraycopy(tmpUserId, 0 , tmpZ, offLen , tmpUserId.length);
	    offLen = offLen + tmpUserId.length; 
	    //ID
	    System.arraycopy(userId, 0 , tmpZ, offLen , userId.length);
	    offLen = offLen + userId.length;
	    //A
	    if (this.curve.getA().toBigInteger().toByteArray().length == 33 && this.curve.getA().toBigInteger().toByteArray()[0] == 0) {
			System.arraycopy(this.curve.getA().toBigInteger().toByteArray(), 1,tmpZ, offLen, this.curve.getA().toBigInteger().toByteArray().length-1);
			offLen = offLen + this.curve.getA().toBigInteger().toByteArray().length-1;
		} else {
			System.arraycopy(this.curve.getA().toBigInteger().toByteArray(), 0,tmpZ, offLen, this.curve.getA().toBigInteger().toByteArray().length);
			offLen = offLen + this.curve.getA().toBigInteger().toByteArray().length;
		}
	    //B
	    if (this.curve.getB().toBigInteger().toByteArray().length == 33 && this.curve.getB().toBigInteger().toByteArray()[0] == 0) {
			System.arraycopy(this.curve.getB().toBigInteger().toByteArray(), 1,tmpZ, offLen, this.curve.getB().toBigInteger().toByteArray().length-1);
			offLen = offLen + this.curve.getB().toBigInteger().toByteArray().length-1;
		} else {
			System.arraycopy(this.curve.getB().toBigInteger().toByteArray(), 0,tmpZ, offLen, this.curve.getB().toBigInteger().toByteArray().length);
			offLen = offLen + this.curve.getB().toBigInteger().toByteArray().length;
		}
	    //Gx
	    if (G.getX().toBigInteger().toByteArray().length == 33 && G.getX().toBigInteger().toByteArray()[0] == 0) {
			System.arraycopy(G.getX().toBigInteger().toByteArray(), 1, tmpZ, offLen,G.getX().toBigInteger().toByteArray().length-1);
			offLen = offLen + G.getX().toBigInteger().toByteArray().length-1;
		} else {
			System.arraycopy(G.getX().toBigInteger().toByteArray(), 0, tmpZ, offLen,G.getX().toBigInteger().toByteArray().length);
			offLen = offLen + G.getX().toBigInteger().toByteArray().length;
		}
	    //Gy
	    if (G.getY().toBigInteger().toByteArray().length == 33 && G.getY().toBigInteger().toByteArray()[0] == 0) {
			System.arraycopy(G.getY().toBigInteger().toByteArray(), 1, tmpZ, offLen, G.getY().toBigInteger().toByteArray().length-1);
			offLen = offLen + G.getY().toBigInteger().toByteArray().length-1;
		} else {
			System.arraycopy(G.getY().toBigInteger().toByteArray(), 0, tmpZ, offLen, G.getY().toBigInteger().toByteArray().length);
			offLen = offLen + G.getY().toBigInteger().toByteArray().length;
		}
	    System.arraycopy(x, 0 , tmpZ, offLen, x.length);
	    offLen = offLen + x.length;
	    System.arraycopy(y, 0 , tmpZ, offLen, y.length);
	    offLen = offLen + y.length;

	    zz = new byte[offLen];

	    System.arraycopy(tmpZ, 0 , zz, 0, offLen); 

		// Z = SM3(ENTL || ID || a || b || Gx || Gy || x || y), then e = SM3(Z || M)
		SM3Digest sm3 = new SM3Digest();
		sm3.update(zz, 0, zz.length);

	    // result holds Z, and a fresh SM3Digest then hashes Z followed by the message.
	    result = new byte[32];
	    sm3.doFinal(result, 0);
	    byte[] tmpMbar = null;
	    tmpMbar = new byte[result.length + message.length];
	    System.arraycopy(result,  0, tmpMbar, 0, result.length);
	    System.arraycopy(message, 0, tmpMbar, result.length, message.length);
		sm3 = new SM3Digest();
		sm3.update(tmpMbar, 0, tmpMbar.length);

	    byte[] e = new byte[32];
	    sm3.doFinal(e, 0);

	    return e;
	}

  /**
   * Subclasses return a fixed byte sequence, or null for None. Only its length is read, in digest
   * mode, and the signed value is the digest alone.
   */
  protected abstract byte[] getAlgorithmEncoding();
}
