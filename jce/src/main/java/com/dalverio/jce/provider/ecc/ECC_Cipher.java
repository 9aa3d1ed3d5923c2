/*
 * Encrypts and decrypts single messages with an EC key pair. Each call turns the key into bytes
 * with EcKeyToByte and passes them, with the whole input, to CipherService, which does the work.
 * engineInit must run first: it sets the decrypt flag from the opmode and keeps exactly one of the
 * two key fields, the public key for encrypting or wrapping and the private key for decrypting or
 * unwrapping. Nothing is streamed: both update methods throw, so every call goes through
 * engineDoFinal. Wrapping and unwrapping reuse that same doFinal path on raw key bytes.
 */
package com.dalverio.jce.provider.ecc;

import com.dalverio.jce.provider.hsmcsp.CipherService;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Mode and padding calls only check names. No IV or parameters are produced, so engineGetIV and
 * engineGetParameters return null.
 */
public final class ECC_Cipher extends WrapCipherSpi
{
	private BigInteger n;	
	private BigInteger e;	
	private BigInteger p;
	private BigInteger q;
	private BigInteger primeExponentP;
	private BigInteger primeExponentQ;
	private BigInteger u;

    /**
     * Set only by engineInit. After a successful init exactly one of prikey and pubkey is
     * non-null, and which one matches the decrypt flag.
     */
    private EcPrivateKey prikey;
    private EcPublicKey pubkey;
	/**
	 * Starts as PKCS1Padding and is then replaced by the exact string passed to engineSetPadding.
	 * engineDoFinal never reads it.
	 */
	private String paddingMode = "PKCS1Padding";
	private static final BigInteger ZERO = BigInteger.valueOf(0L);
	private static final BigInteger ONE = BigInteger.valueOf(1L);
	/**
	 * True after init with DECRYPT_MODE or UNWRAP_MODE. It picks the branch in engineDoFinal and
	 * defaults to false, the encrypt branch.
	 */
	private boolean decrypt;
	
	public ECC_Cipher()
	{
	}

	protected final void engineSetMode(String mode) throws NoSuchAlgorithmException
	{
		// Any other mode name, for example CBC, throws. An accepted name changes no state.
		if(!mode.equalsIgnoreCase("ECB") && !mode.equalsIgnoreCase("None")) {
			throw new NoSuchAlgorithmException("Wrong mode type!");
		}
	}

	protected final void engineSetPadding(String padding) throws NoSuchPaddingException
	{
		// Six names are accepted, compared without regard to case. The stored value keeps the
		// caller's spelling, for example "nopadding".
		if(!padding.equalsIgnoreCase("PKCS1") &&
				!padding.equalsIgnoreCase("PKCS#1") &&
				!padding.equalsIgnoreCase("PKCS1Padding") &&
				!padding.equalsIgnoreCase("NoPadding") &&
				!padding.equalsIgnoreCase("None") &&
				!padding.equalsIgnoreCase("Raw")) 
		{
			throw new NoSuchPaddingException("Wrong padding scheme!");
		}
		paddingMode = padding;
	}

	protected final int engineGetBlockSize()
	{
		// no modulus is ever set for an EC key: this is no block cipher
		return 0;
	}

	/**
	 * The output size is the input length plus 234 fixed bytes in both directions. For example, 32
	 * input bytes give 266. doFinal rejects less room than that after the output offset.
	 */
	protected final int engineGetOutputSize(int inputLen)
	{
		return 234+inputLen;
	}

	protected final byte[] engineGetIV()
	{
		return null;
	}

	protected final AlgorithmParameters engineGetParameters()
	{
		return null;
	}
	
	protected final void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException
	{
		// Any key outside the two EC key classes is rejected before the mode is looked at. The
		// SecureRandom argument is not used.
		if(!(key instanceof EcPrivateKey) && !(key instanceof EcPublicKey)) {
            throw new InvalidKeyException("Key must be instance of either RSAPublicKey or RSAPrivateKey!");
        } else {
            // DECRYPT_MODE and UNWRAP_MODE use the private key
            decrypt = (opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE);
            // Any opmode other than DECRYPT or UNWRAP counts as encryption, so ENCRYPT_MODE and
            // WRAP_MODE need a public key. A private key with ENCRYPT_MODE, or a public key with
            // DECRYPT_MODE, reaches the final throw.
            if((key instanceof EcPublicKey) && !decrypt) {

                pubkey = (EcPublicKey)key;
                prikey = null;
            } else if((key instanceof EcPrivateKey) && decrypt) {

                pubkey = null;
                prikey = (EcPrivateKey)key;
            } else {

                throw new InvalidKeyException("key not match mode!");
            }
        }
	}

	/**
	 * Both parameter-taking init variants always throw, so only the three-argument engineInit can
	 * prepare this cipher.
	 */
	protected final void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
		throws InvalidKeyException, InvalidAlgorithmParameterException
	{
		throw new InvalidAlgorithmParameterException("This cipher do not support AlgorithmParameterSpecs");
	}

	protected final void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
		throws InvalidKeyException, InvalidAlgorithmParameterException
	{
		throw new InvalidAlgorithmParameterException("This cipher do not support AlgorithmParameters");
	}

	/**
	 * Input cannot be buffered across calls; the whole message must go to a single doFinal.
	 */
	protected final byte[] engineUpdate(byte[] input, int inputOffset, int inputLen)
	{
		throw new RuntimeException("You can't do an update when using PKCS1!");
	}
	
	protected final int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
	{
		throw new RuntimeException("You can't do an update when using PKCS1!");
	}
	
	protected final byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
		throws IllegalBlockSizeException, BadPaddingException
	{

        // Sized by engineGetOutputSize, so the room check in the five-argument doFinal always
        // passes. A ShortBufferException can then come only from a decrypt result longer than this
        // buffer, and it is turned into a RuntimeException.
        byte[] o = new byte[engineGetOutputSize(inputLen)];
        int ret;
        try {

            ret = engineDoFinal(input, inputOffset, inputLen, o, 0);
            if(ret == o.length)
                return o;
        }
        catch(ShortBufferException e)
        {
            throw new RuntimeException("PANIC: Should not happned! "+e.getMessage());
        }
        // A return of 0 means CipherService produced nothing and is reported as null, not as an
        // empty array. Any other length is trimmed to exactly ret bytes: 266 bytes reserved and
        // 100 written give a 100-byte result.
        if(ret == 0)
            return null;
        else {

            byte[] r = new byte[ret];
            System.arraycopy(o, 0, r, 0, ret);
            return r;
        }
	}
	
	protected final int engineDoFinal(byte[] input, int inputOffset, int inputLen,
			byte[] output, int outputOffset)
		throws ShortBufferException, IllegalBlockSizeException, BadPaddingException
	{
		// Checked before any work, in both directions, against inputLen plus 234.
		if(output.length - outputOffset < engineGetOutputSize(inputLen))
		{
			throw new ShortBufferException("Output buffer too small!");
		}
        // Copies just the requested slice, because CipherService takes a whole array with no
        // offset.
        byte inData[] = new byte[inputLen];
        System.arraycopy(input, inputOffset, inData, 0, inputLen);

        if(decrypt) {
			int rv = 0;
			int outdatalen = 0;
			byte[] outdata = new byte[output.length+4];
			try{
				// The private key is turned into bytes on every call; nothing is kept between
				// calls.
				byte[] privatekey = EcKeyToByte.getBytePrivateKey(prikey);
				
				byte[] InputDataTmp = null;
				outdata = CipherService.EccDncData(privatekey, inData);
				// A null result from the service returns 0 and writes nothing into output.
				if(null == outdata)
				{
					output = null;
					return outdatalen;
				}
			}catch (Exception except){
				// Any failure in key conversion or in the service becomes an unchecked
				// RuntimeException that carries only the message, not a BadPaddingException.
				throw new RuntimeException(except.getMessage());
			}
			
			// The decrypted length is known only after the call, so it is checked again against
			// the room after outputOffset.
			if(outdata.length > output.length - outputOffset){
				throw new ShortBufferException("ECC Decrypt Error! OutData length : " + outdata.length);
			}
	
			System.arraycopy(outdata, 0, output, outputOffset, outdata.length);
			outdatalen = outdata.length;

			return outdatalen;
		}else{
			// Plaintext for encryption must be 1 to 136 bytes. Anything else is reported as
			// IllegalBlockSizeException.
			if(inputLen > 136 || inputLen < 1){
				throw new IllegalBlockSizeException("input Data too Long >136 || inputLen <1!");
			}else{
				int outdatalen = 0;
				byte[] outdata = null;
				try{
					// The ciphertext is copied in without a second length check. It must fit
					// within the inputLen plus 234 bytes checked at the start.
					byte[] publickey = EcKeyToByte.getBytePublicKey(pubkey);
					outdata = CipherService.EccEncData(publickey, inData);
					if(null == outdata)
					{
						output = null;
						return outdatalen;
					}
				}catch (Exception except){
					throw new RuntimeException(except.getMessage());
				}
				
				System.arraycopy(outdata, 0, output, outputOffset, outdata.length);
				outdatalen = outdata.length;
                return outdatalen;
			}
		}
	}
	
	protected byte[] engineWrap(Key key) throws IllegalBlockSizeException, InvalidKeyException
	{
        String format = key.getFormat();
        // Only keys whose getFormat is RAW, in any case, are wrapped. A null format is rejected
        // with the rest.
        if(format != null && format.equalsIgnoreCase("RAW"))
	        {
				byte[] buf = key.getEncoded();
	            try
	            {
	                // The encoded key goes through the encrypt path. It must be 1 to 136 bytes, or
	                // IllegalBlockSizeException reaches the caller.
	                return engineDoFinal(buf, 0, buf.length);
	            }
	            catch(BadPaddingException e)
	            {
	                // A BadPaddingException is reported as a null result.
	                return null;
	            }
	       }
		else
		{
	        throw new InvalidKeyException("Wrong format on key!");
		}
	}

	protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType)
		throws InvalidKeyException, NoSuchAlgorithmException
	{
		
			// Only Cipher.SECRET_KEY is accepted. The decrypted bytes become a SecretKeySpec
			// under the given algorithm name.
			if(wrappedKeyType != Cipher.SECRET_KEY)
				throw new InvalidKeyException("Wrong keytype!");
			try
			{
				byte encoded[] = null;
				// Decrypts through the three-argument doFinal, which returns null when the service
				// yields nothing. SecretKeySpec rejects a null or empty key with
				// IllegalArgumentException.
				encoded = engineDoFinal(wrappedKey, 0, wrappedKey.length);
				if(wrappedKeyType == Cipher.SECRET_KEY)
					return new SecretKeySpec(encoded, wrappedKeyAlgorithm);
				KeyFactory kf = KeyFactory.getInstance(wrappedKeyAlgorithm, "DatechCrypto");
				if(wrappedKeyType == Cipher.PUBLIC_KEY)
					return kf.generatePublic(new X509EncodedKeySpec(encoded));
				if(wrappedKeyType == Cipher.PRIVATE_KEY)
					return kf.generatePrivate(new PKCS8EncodedKeySpec(encoded));
			}
			catch(BadPaddingException e)
			{
				// Cipher errors are rethrown unchecked, with only the exception's class name as
				// the message.
				throw new RuntimeException("BadPaddingException");
			}
			catch(IllegalBlockSizeException e)
			{
				throw new RuntimeException("IllegalBlockSizeException");
			}
			catch (NoSuchProviderException e) {
				throw new InvalidKeyException("Unknown key type "+e.getMessage());
			}
			catch(NoSuchAlgorithmException e) {
				throw new InvalidKeyException("Unknown key type "+e.getMessage());
			}
			catch (InvalidKeySpecException e) {
				throw new InvalidKeyException("Unknown key type "+e.getMessage());
			}
			throw new InvalidKeyException("Unknown key type "+wrappedKeyType);
		}

    protected int engineGetKeySize(Key key)
    {
        // A key of any other type gives 0.
        int keysize = 0;
        if(key instanceof EcPrivateKey)
        {
			EcPrivateKey pkey = (EcPrivateKey)key;
			// The cast needs the curve's field to be this package's Field type. Its curve number
			// is returned as the size.
			keysize = ((Field)pkey.getParams().getCurve().getField()).getCurveNum();
        }
		else if(key instanceof EcPublicKey)
		{
			EcPublicKey pukey = (EcPublicKey)key;
			keysize = ((Field)pukey.getParams().getCurve().getField()).getCurveNum();
		}

        return keysize;
    }
	
	private byte[] pad(byte input[], int inputLen, int offset, int bt) throws BadPaddingException
	{
		int k=(n.bitLength()+7)/8;
		if(inputLen > k-11)
			throw new BadPaddingException("Data too long for this modulus!");
		if(paddingMode == null || paddingMode.equalsIgnoreCase("NoPadding"))
		{
			byte ed[] = new byte[k];
			System.arraycopy(input, offset, ed, k-inputLen, inputLen);
			return ed;
		}
		else
		{
			byte ed[] = new byte[k];
			int padLen = k-3-inputLen;
			ed[padLen+2] = 0;
			ed[0] = 0;
			switch(bt)
			{
			case 0: 
				for(int i=1; i<padLen+2; i++)
					ed[i] = 0;
				break;
			case 1: 
				ed[1] = 1;
				for(int i=2; i<padLen+2; i++)
					ed[i] = (byte)0xff;
				break;
			case 2: 
				ed[1] = 2;
				byte b[] = new byte[1];
				SecureRandom sr = new SecureRandom();
				for(int i=2; i<padLen+2; i++)
				{
					b[0] = 0;
					while(b[0] == 0)
						sr.nextBytes(b);
					ed[i] = b[0];
				}
				break;
			default:
				throw new BadPaddingException("Wrong block type!");
			}
			System.arraycopy(input, offset, ed, padLen+3, inputLen);
			return ed;
		}
	}
	
	private int unpad(byte input[], int inputLen, int inOffset, byte output[], int outOffset) throws BadPaddingException
	{
		if(paddingMode == null || paddingMode.equals("NoPadding"))
		{
			int padLen = 1;
			while(input[inOffset+padLen-1] == 0)padLen++;
			int len = inputLen-inOffset-padLen+1;
			System.arraycopy(input, inOffset+padLen-1, output, outOffset, len);
			return len;
		}
		else
		{
			int bt = input[inOffset];
			int padLen = 1;
			switch(bt)
			{
			case 0:
				while(input[inOffset+padLen+1] == 0)padLen++;
				padLen++;
				break;
			case 1:
			case 2:
				while(input[inOffset+padLen] != 0)padLen++;
				padLen++;
				break;
			default:
				throw new BadPaddingException("Wrong block type!");
			}
			int len = inputLen-inOffset-padLen;
			System.arraycopy(input, inOffset+padLen, output, outOffset, len);
			return len;
		}
	}
	
	// little-endian byte order
	private static int Bytetoint(byte  lenBytes[]) 
	{

		int rv=0;
		int i=0;
		int len=lenBytes.length;
		for(i=len-1;i>-1;i--) 
		{
			rv=rv*256+(lenBytes[i]+256)%256;
		}
		return rv;
	}

	private static byte[] inttoByteCharArray(int x)
	{
		byte[] rv;
		if (x<=Integer.MAX_VALUE)
		{ 
			Integer xo1= new Integer(x); 
			Integer xo2= new Integer(x/256); 
			Integer xo3= new Integer(x/256/256); 
			Integer xo4= new Integer(x/256/256/256); 
			rv= new byte[4]; 
			rv[3] = xo4.byteValue(); 
			rv[2] = xo3.byteValue(); 
			rv[1] = xo2.byteValue(); 
			rv[0] = xo1.byteValue(); 
		} 
		else 
		{ 
			rv= null; 
		} 
		return rv;
	}

	private static byte[] inttoByteCharArray2(int x)
	{
		byte[] rv;
		if (x<=Integer.MAX_VALUE)
		{ 
			Integer xo1= new Integer(x); 
			Integer xo2= new Integer(x/256); 
			rv= new byte[2]; 
			rv[1] = xo2.byteValue(); 
			rv[0] = xo1.byteValue(); 
		} 
		else 
		{ 
			rv= null; 
		} 
		return rv;
	}	

}
