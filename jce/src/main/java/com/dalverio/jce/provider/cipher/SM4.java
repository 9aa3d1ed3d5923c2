/*
 * Implements a JCE cipher for SM4 in ECB or CBC mode with PKCS5 padding, and does the block work
 * through CipherService calls on the encoded key. engineSetMode must come before engineInit, which
 * reads the mode to decide whether CBC encryption gets a random IV, and records the starting IV.
 * Update calls keep up to one block of input in tmpBuf and pass only whole blocks to
 * internalUpdate. internalUpdate splits them into service calls and carries the CBC chaining value
 * in iv from one call to the next. doFinal pads or unpads the last data and rewinds iv to initIv,
 * so the same init can process another message.
 */
package com.dalverio.jce.provider.cipher;

import com.dalverio.jce.provider.hsmcsp.CipherService;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.params.ParametersWithIV;

public final class SM4 extends CipherSpi
{
	
	/**
	 * Block length in bytes, used for buffering, padding and the multiple-of-16 checks.
	 */
	private static final int BLOCK_SIZE = 16;
	
	private Key key = null;
	
	/**
	 * Encoded bytes of the init key, taken via key.getEncoded() and passed to every CipherService
	 * call.
	 */
	private byte[] SecretKey = null;
	
	private String algorithm = "SM4Key";
	
	private BlockCipherPadding padding = null; 
	
	private Mode mode = null;

	/**
	 * Upper-cased mode name compared with "ECB" and "CBC" when choosing service calls; it stays
	 * ECB unless engineSetMode picks CBC.
	 */
	private String modeName = "ECB";

    public final Object clone() throws CloneNotSupportedException
	{
        throw new CloneNotSupportedException();
    }
    
    protected final void engineSetMode(String mode)
    	throws NoSuchAlgorithmException
    {
		// Only ECB and CBC are accepted, in any letter case; anything else throws before modeName
		// changes.
		if ((!mode.equalsIgnoreCase("ECB")) && (!mode.equalsIgnoreCase("CBC")))
		{
			throw new NoSuchAlgorithmException();
		}
		// Stored upper-case because later code compares with equals, not equalsIgnoreCase, so
		// "cbc" has to become "CBC".
		modeName = mode.toUpperCase();
	}
	
	
	protected final void engineSetPadding(String padding)
    	throws NoSuchPaddingException
    {
		// PKCS5 is the only padding, and doFinal applies it unconditionally, so accepting the name
		// changes no state.
		if (padding.equalsIgnoreCase("PKCS5padding"))
		{
			return;
		}
		throw new NoSuchPaddingException();
	}
	
	protected final int engineGetOutputSize(int inputLen)
	{
		int blocksize = BLOCK_SIZE;
		// Padding is only removed after decrypting, so buffered plus new bytes is the bound for
		// decryption output.
		if( opmode ==  STATE_DECRYPT ) //Decrypt!!
			return inputLen+tmpBufLen;
		
		// Rounds up to the next multiple of 16 strictly above the total, since PKCS5 adds 1 to 16
		// bytes: 20 bytes give (20+16)/16*16 = 32, and 32 bytes give 48.
		return (inputLen+tmpBufLen+blocksize)/blocksize*blocksize;
	}
	
	public int engineGetBlockSize()
	{
		return BLOCK_SIZE;
	}
	
    protected final byte[] engineGetIV()
    {
		// Returns a copy of the starting IV rather than the working iv, so callers get the value a
		// matching decryptor needs and cannot alter the chain; null before any init.
		return initIv == null ? null : initIv.clone();
    }
    
    protected final AlgorithmParameters engineGetParameters()
    {
		return null;
	}
    
    /**
     * These equal Cipher.ENCRYPT_MODE (1) and Cipher.DECRYPT_MODE (2), so the opmode handed in by
     * the JCE is stored and compared as is; any value other than 2 takes the encrypt path in
     * doFinal.
     */
    private static final int STATE_UNINITIALIZED = 0;
	private static final int STATE_DECRYPT = 2;
	private static final int STATE_ENCRYPT = 1;
	
	private int opmode = STATE_UNINITIALIZED;
	
	/**
	 * Working CBC chaining value: internalUpdate overwrites it with the last ciphertext block
	 * after each service call, so chaining carries across update calls.
	 */
	private byte[] iv = new byte[BLOCK_SIZE];
	// the IV as given or made at init; iv chains from it and is set back to it after doFinal
	private byte[] initIv = null;
	
	/**
	 * Count of bytes waiting in tmpBuf, from 0 to 16; update can deliberately leave a full block
	 * here.
	 */
	private int tmpBufLen = 0;
	private byte[] tmpBuf = new byte[BLOCK_SIZE];

	/**
	 * Parameter spec classes tried in order when init is given AlgorithmParameters.
	 */
	private Class[] availableSpecs = { IvParameterSpec.class };
	
	protected final void engineInit(int opmode, Key key, SecureRandom random)
    throws InvalidKeyException
    {
		// Decryption outside ECB needs an IV already in iv, which the parameter overloads or
		// engineSetIV supply.
		if( opmode == STATE_DECRYPT && !modeName.equals("ECB") && iv == null )
		{
			throw new InvalidKeyException("Parameters missing!");
		}
		else if( opmode == STATE_ENCRYPT && modeName.equals("CBC") )
		{
			// CBC encryption without parameters gets a fresh random 16-byte IV, readable
			// afterwards through engineGetIV; decryption and ECB keep the current iv.
			try
			{
				iv = new byte[BLOCK_SIZE];
				SecureRandom sr=new SecureRandom();
				sr.nextBytes(iv);
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				throw new RuntimeException("Create IV Error!");
			}
		}
		
		this.opmode = opmode;
		SecretKey = key.getEncoded();
		// initIv keeps the starting IV so doFinal can rewind iv, and tmpBufLen is cleared so
		// leftovers from an earlier message are dropped.
		initIv = iv.clone();
		tmpBufLen = 0;
    }
    
    protected final void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
    throws InvalidKeyException, InvalidAlgorithmParameterException
    {
    	// Only an IvParameterSpec sets the IV; null or another spec leaves iv as it is, and unlike
    	// the overload without parameters no random IV is made here.
    	if( params != null && params instanceof IvParameterSpec)
    		iv = ((IvParameterSpec)params).getIV();
    	
    	this.opmode = opmode;
    	SecretKey = key.getEncoded();
    	initIv = iv.clone();
    	tmpBufLen = 0;
    }
    
    protected final void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
    throws InvalidKeyException, InvalidAlgorithmParameterException
    {
    	AlgorithmParameterSpec paramSpec = null;
		
        if (params != null)
        {
            // Takes the first spec class the parameters convert to; failed conversions are skipped
            // and only a miss on every class throws.
            for (int i = 0; i != availableSpecs.length; i++)
            {
                try
                {
                    paramSpec = params.getParameterSpec(availableSpecs[i]);
                    break;
                }
                catch (Exception e)
                {
                    continue;
                }
            }
 
            if (paramSpec == null)
            {
                throw new InvalidAlgorithmParameterException("can't handle parameter " + params.toString());
            }
        }
        
        this.opmode = opmode;
    	SecretKey = key.getEncoded();
    	this.engineParams = params;
    	
        // When params was null, paramSpec is still null, so the spec overload keeps the current
        // iv.
        this.engineInit(opmode, key, paramSpec, random);
	}
    
    
	protected final int engineUpdate(
		byte[]	input,
		int		inputOffset,
		int		inputLen,
		byte[]	output,
		int		outputOffset)
		throws ShortBufferException
	{
		int tmpInLen = 0;
		byte[] tmpIn = null;
		
		// A total of up to 16 bytes, exactly 16 included, is only buffered and nothing is
		// produced.
		if( (tmpBufLen+inputLen) <= BLOCK_SIZE)
		{
			System.arraycopy(input, inputOffset, tmpBuf, tmpBufLen, inputLen);
			tmpBufLen += inputLen;
			
			return 0;
		}
		else if( (tmpBufLen+inputLen) > BLOCK_SIZE)
		{
			// Not a multiple: send the largest whole-block prefix and keep the rest; with 5
			// buffered and 30 new, 32 bytes (5 old plus 27 new) go out and the last 3 new bytes
			// stay in tmpBuf.
			if( (tmpBufLen+inputLen) % BLOCK_SIZE > 0 )
			{
				tmpInLen = (tmpBufLen+inputLen)/BLOCK_SIZE*BLOCK_SIZE;
				tmpIn = new byte[tmpInLen];
				
				System.arraycopy(tmpBuf, 0, tmpIn, 0, tmpBufLen);
				System.arraycopy(input, inputOffset, tmpIn, tmpBufLen, tmpInLen-tmpBufLen);
				
				tmpBufLen = (tmpBufLen+inputLen)%BLOCK_SIZE;
				System.arraycopy(input, inputOffset+inputLen-tmpBufLen, tmpBuf, 0, tmpBufLen);
			}
			else if( (tmpBufLen+inputLen) % BLOCK_SIZE == 0 )
			{
				// A multiple of 16: the last full block is held back so doFinal still has a block
				// to pad-check on decryption; with 4 buffered and 28 new, 16 bytes (4 old plus 12
				// new) go out and the last 16 new bytes stay.
				tmpInLen = tmpBufLen+inputLen-BLOCK_SIZE;
				tmpIn = new byte[tmpInLen];
				
				System.arraycopy(tmpBuf, 0, tmpIn, 0, tmpBufLen);
				System.arraycopy(input, inputOffset, tmpIn, tmpBufLen, tmpInLen-tmpBufLen);
				
				tmpBufLen = BLOCK_SIZE;
				System.arraycopy(input, inputOffset+inputLen-tmpBufLen, tmpBuf, 0, tmpBufLen);
			}
			
			// Returns the count internalUpdate wrote, or 0 if a service call produced nothing.
			return internalUpdate(tmpIn, 0, tmpInLen, output, outputOffset);
		}  
		return 0;	
	}
    
    /**
     * Same buffering as the overload above, but the result array is sized to the whole-block part,
     * and null is returned when nothing is sent or internalUpdate writes nothing.
     */
    protected final byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) 
    {
    	int tmpInLen = 0;
		byte[] tmpIn = null;
		
		byte[] tmp = null;
		
		int dataLen = 0;
		
		if( (tmpBufLen+inputLen) <= BLOCK_SIZE)
		{
			System.arraycopy(input, inputOffset, tmpBuf, tmpBufLen, inputLen);
			tmpBufLen += inputLen;
			
			return null;
		}
		else if( (tmpBufLen+inputLen) > BLOCK_SIZE)
		{
			if( (tmpBufLen+inputLen) % BLOCK_SIZE > 0 )
			{
				tmpInLen = (tmpBufLen+inputLen)/BLOCK_SIZE*BLOCK_SIZE;
				tmpIn = new byte[tmpInLen];
				
				System.arraycopy(tmpBuf, 0, tmpIn, 0, tmpBufLen);
				System.arraycopy(input, inputOffset, tmpIn, tmpBufLen, tmpInLen-tmpBufLen);
				
				tmpBufLen = (tmpBufLen+inputLen)%BLOCK_SIZE;
				System.arraycopy(input, inputOffset+inputLen-tmpBufLen, tmpBuf, 0, tmpBufLen);
			}
			else if( (tmpBufLen+inputLen) % BLOCK_SIZE == 0 )
			{
				tmpInLen = (tmpBufLen+inputLen)/BLOCK_SIZE*BLOCK_SIZE-BLOCK_SIZE;
				tmpIn = new byte[tmpInLen];
				
				System.arraycopy(tmpBuf, 0, tmpIn, 0, tmpBufLen);
				System.arraycopy(input, inputOffset, tmpIn, tmpBufLen, tmpInLen-tmpBufLen);
				
				tmpBufLen = BLOCK_SIZE;
				System.arraycopy(input, inputOffset+inputLen-tmpBufLen, tmpBuf, 0, tmpBufLen);
			}
			
			tmp = new byte[tmpInLen];
			dataLen = internalUpdate(tmpIn, 0, tmpInLen, tmp, 0);

			if( dataLen <= 0 ) return null;
		}
		
		return tmp;   
    }
    
    protected final int engineDoFinal( byte[] input,	int inputOffset, int inputLen, byte[] output, int outputOffset )
    	throws ShortBufferException, IllegalBlockSizeException, BadPaddingException
	{
		int outputLen = 0;
		
		//Combining data
		int tmpInLen = 0;
		byte[] tmpIn = null;
		
		tmpInLen = tmpBufLen+inputLen;
		
		tmpIn = new byte[tmpInLen];
		// For decryption the combined data must be a non-zero multiple of 16; otherwise 0 is
		// returned and the buffer and iv are left unchanged.
		if( opmode == STATE_DECRYPT && (tmpInLen % BLOCK_SIZE != 0 || tmpInLen == 0 ) )
		{
			return 0;
		}
		
		System.arraycopy(tmpBuf, 0, tmpIn, 0, tmpBufLen);
		if( input != null )
		{
			System.arraycopy(input, inputOffset, tmpIn, tmpBufLen, tmpInLen-tmpBufLen);
		}
		// Cleared before the engineGetOutputSize calls below so buffered bytes are not counted
		// twice in the padded length.
		tmpBufLen = 0;
		
		//Processing Data
		if( opmode != STATE_DECRYPT ) //Encrypt!!
		{ 
			// With 20 bytes of data indata is 32 long and the 12 extra bytes each get the value
			// 12; a 32-byte message gets a whole block of sixteen 16s.
			byte[] indata = new byte[engineGetOutputSize(tmpInLen)];
			System.arraycopy(tmpIn, 0, indata, 0, tmpInLen);
			//pkcs5 padding.
			int padlen = (engineGetOutputSize(tmpInLen)-tmpInLen);
	    
			for(int i = 0; i < padlen; i++)
			{
				indata[tmpInLen+i] = (byte)padlen; 
			}
	    
			//process data!
			internalUpdate(indata, 0, indata.length, output, outputOffset);
			
			// The reported length is the padded length, whatever internalUpdate returned.
			outputLen = indata.length;
		}
		else //Decrypt!
		{
			internalUpdate(tmpIn, 0, tmpInLen, output, outputOffset);
			
			//pkcs5 padding data!
			int padlen = SCB2.checkPadding(output, outputOffset, tmpInLen);
			// The value from SCB2.checkPadding is taken as the pad length and subtracted, so the
			// padding bytes remain in output past the returned length.
			outputLen = tmpInLen - padlen;
		}
		
		// Rewinds chaining to the starting IV so the next message under the same init starts where
		// this one did.
		iv = initIv.clone();
		return outputLen;
	}
    
	protected final byte[] engineDoFinal( byte[] input, int inputOffset, int inputLen )
		throws IllegalBlockSizeException, BadPaddingException
	{
		int outputLen = 0;
		
		//Combining data
		int tmpInLen = 0;
		byte[] tmpIn = null;
		byte[] tmpOut = null;
		byte[] output = null;
		
		tmpInLen = tmpBufLen+inputLen;
		
		tmpIn = new byte[tmpInLen];
		// Same length rule as the other doFinal, but the rejection is signalled with null.
		if( opmode == STATE_DECRYPT && (tmpInLen % BLOCK_SIZE != 0 || tmpInLen == 0) )
		{
			return null;
		}
		
		System.arraycopy(tmpBuf, 0, tmpIn, 0, tmpBufLen);
		if( input != null )
		{
			System.arraycopy(input, inputOffset, tmpIn, tmpBufLen, inputLen);
		}
		tmpBufLen = 0;
		//Processing Data
		if( opmode != STATE_DECRYPT ) //Encrypt!!
		{ 
			byte[] indata = new byte[engineGetOutputSize(tmpInLen)];
			System.arraycopy(tmpIn, 0, indata, 0, tmpInLen);
			
			//pkcs5 padding.
			int padlen = (engineGetOutputSize(tmpInLen)-tmpInLen);
	    
			for(int i = 0; i < padlen; i++)
			{
				indata[tmpInLen+i] = (byte)padlen; 
			}
	    
			//process data!
			output = new byte[tmpInLen+padlen];
			internalUpdate(indata, 0, indata.length, output, 0);
			
			outputLen = indata.length;
		}
		else //Decrypt!
		{
			// Decrypts into a scratch array first so the returned array can be cut to the unpadded
			// length.
			tmpOut = new byte[tmpInLen];
			int tmpOutLen = internalUpdate(tmpIn, 0, tmpInLen, tmpOut, 0);
			
			//pkcs5 padding data!
			int padlen = SCB2.checkPadding(tmpOut, 0, tmpOutLen);
			
			output = new byte[tmpOutLen - padlen];
			System.arraycopy(tmpOut, 0, output, 0, tmpOutLen - padlen);
		}
		
		iv = initIv.clone();
		return output;
	}
	 
    
	
    
	private final int internalUpdate( 
			byte[]	input,
			int		inputOffset,
			int		inputLen,
			byte[]	output,
			int		outputOffset
		    )
	{
		// Only whole blocks are accepted; any other length returns 0 with nothing written.
		if( inputLen % BLOCK_SIZE != 0 ) return 0;
		
		int totallen = 0;
		
		// data is sent to the cipher service in chunks of at most 1392 bytes
		int loop = 0;
		// Exactly 1392 bytes (87 blocks) gives loop 0 and takes the tail path alone; 3000 bytes
		// give two full chunks and a 216-byte tail.
		if( inputLen > 1392 ) loop = inputLen/1392;
		
		for(int i = 0; i < loop; i++ )
		{
			byte[] indata = new byte[1392];
			System.arraycopy(input,  inputOffset + i*1392, indata, 0, 1392);
			
			byte[] outdata = null;

			try 
			{
				if( opmode == STATE_DECRYPT )//Decrypt!!!
				{
				    if (modeName.equals("ECB"))
		            {
						outdata = CipherService.SM4ECBDec(SecretKey, indata, 0);
		            }
					else if (modeName.equals("CBC"))
		            {
						outdata = CipherService.SM4CBCDec(SecretKey, indata, 0, iv.length, iv);
		            }
					
					// A null from the service ends the call with 0, even when earlier chunks are
					// already in output.
					if( outdata == null ) return 0;
					
					// On decryption the chaining value is the last ciphertext block of the input
					// chunk; this also runs in ECB, where iv is not read.
					System.arraycopy(indata, indata.length - BLOCK_SIZE,iv,0,BLOCK_SIZE);//update the IV
				}
				else //Encrypt!
				{
				    if (modeName.equals("ECB"))
		            {
						outdata = CipherService.SM4ECBEnc(SecretKey, indata, 0);
		            }
					else if (modeName.equals("CBC"))
		            {
						outdata = CipherService.SM4CBCEnc(SecretKey, indata, 0, iv.length, iv);
		            }
					
					if( outdata == null ) return 0;
					
					// On encryption it is the last block of the service's output.
					System.arraycopy(outdata, outdata.length - BLOCK_SIZE,iv,0,BLOCK_SIZE);//update the IV
				}						 
			}
			catch ( Exception e) 
			{
				// Any service exception surfaces as an unchecked RuntimeException carrying only
				// its message.
				throw new RuntimeException(e.getMessage());
			}
				
			//拷贝算法服务加密或者解密的数据到输出
			int outdatalen = outdata.length;
			
			System.arraycopy(outdata, 0, output,  outputOffset + i*1392, outdatalen);
			
			totallen += outdatalen;
		}
		
		// Input that is a whole number of chunks finishes here without a tail call.
		if( (inputLen - loop * 1392) == 0 )
		{
			return totallen;
		}
		
		byte[] indata = new byte[inputLen - loop * 1392];
		System.arraycopy(input,  inputOffset + loop * 1392, indata, 0, inputLen - loop * 1392);
		
		byte[] outdata= null;
			
		try 
		{
			if( opmode == STATE_DECRYPT ) //Decrypt!!!!
			{
				if (modeName.equals("ECB"))
	            {
					outdata = CipherService.SM4ECBDec(SecretKey, indata, 0);
	            }
				else if (modeName.equals("CBC"))
	            {
					outdata = CipherService.SM4CBCDec(SecretKey, indata, 0, iv.length, iv);
	            }
				
				if( outdata == null ) return 0;
				
				System.arraycopy(indata, indata.length - BLOCK_SIZE,iv,0,BLOCK_SIZE);//update the IV
			}
			else//Encrypt!
			{
				if (modeName.equals("ECB"))
	            {
					outdata = CipherService.SM4ECBEnc(SecretKey, indata, 0);
	            }
				else if (modeName.equals("CBC"))
	            {
					outdata = CipherService.SM4CBCEnc(SecretKey, indata, 0, iv.length, iv);
	            }
				
				if( outdata == null ) return 0;
				
				System.arraycopy(outdata, outdata.length - BLOCK_SIZE,iv,0,BLOCK_SIZE);//update the IV
			}					 
		} 
		catch ( Exception e) 
		{
			throw new RuntimeException(e.getMessage());
		}
			
		//拷贝算法服务加密或者解密的数据到输出
		int outdatalen = outdata.length;
		
		// The tail lands after the full chunks, at offset loop*1392.
		System.arraycopy(outdata, 0, output,  outputOffset + loop * 1392, outdatalen);
		
		totallen += outdatalen;
		return totallen;
	}
	
	@Override
	protected int engineGetKeySize(Key key) throws InvalidKeyException {
		// Reports 112 for whatever key is passed.
		return 112;
	} 
	
	/**
	 * Replaces only the working iv; initIv keeps its value until the next engineInit, and doFinal
	 * rewinds iv to initIv.
	 */
	public void engineSetIV(ParametersWithIV ivParam) {
		iv = ivParam.getIV();
	}
	
	
	private BlockCipherBase baseEngine;
    private BufferedBlockCipher cipher;
    private ParametersWithIV ivParam;
    
    private int ivLength = 0;

    private AlgorithmParameters engineParams = null;
    private boolean	padded = true;
}
