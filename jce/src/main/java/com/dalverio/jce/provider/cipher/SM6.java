/*
 * Implements a JCE cipher for SM6 in ECB or CBC mode with PKCS5 padding, with the block work done
 * by CipherService calls on the encoded key. Update calls only collect input in buffer and produce
 * no output. doFinal takes everything collected, pads or unpads it and runs it through
 * internalUpdate. internalUpdate splits the data into service calls of at most 1392 bytes and
 * chains CBC through a local copy of iv, so every doFinal starts from the same stored IV.
 * engineSetMode must come before engineInit, which checks or generates the IV according to the
 * mode.
 */
package com.dalverio.jce.provider.cipher;

import com.dalverio.jce.provider.hsmcsp.CipherService;

import java.io.ByteArrayOutputStream;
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

public final class SM6 extends CipherSpi
{
	
	private static final int BLOCK_SIZE = 16;
	
	private Key key = null;
	
	/**
	 * Encoded key bytes from the last init, passed to every CipherService call.
	 */
	private byte[] SM6Key = null;
	
	private BlockCipherPadding padding = null; 
	
	private Mode mode = null;

    public final Object clone() throws CloneNotSupportedException
	{
        throw new CloneNotSupportedException();
    }
    
    protected final void engineSetMode(String mode)
    	throws NoSuchAlgorithmException
    {
		if (mode.equalsIgnoreCase("ECB"))
		{
			// SM6Mode takes one of the SM6_ECB or SM6_CBC values; any other mode throws and leaves
			// it unchanged.
			SM6Mode = SM6_ECB;
		}
		else if (mode.equalsIgnoreCase("CBC"))
		{
			SM6Mode = SM6_CBC;
		}
		else
		{
			throw new NoSuchAlgorithmException();
		}
	}
	
	
	protected final void engineSetPadding(String padding)
    	throws NoSuchPaddingException
    {
		// PKCS5 is the only padding and doFinal applies it unconditionally, so accepting the name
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
		// Collected bytes are counted because doFinal processes them together with the new input;
		// encrypting 10 collected and 5 new bytes gives (15+16)/16*16 = 16.
		if( opmode ==  STATE_DECRYPT ) //Decrypt!!
			return inputLen+buffer.size();
		
		return (inputLen+buffer.size()+blocksize)/blocksize*blocksize;
	}
	
	public int engineGetBlockSize()
	{
		return BLOCK_SIZE;
	}
	
    protected final byte[] engineGetIV()
    {
		// Returns the IV array itself; null until an IV is given or generated for CBC encryption.
		return iv;
    }
    
    protected final AlgorithmParameters engineGetParameters()
    {
		return null;
	}
    
    private static final int STATE_UNINITIALIZED = 0;
	private static final int STATE_DECRYPT = 2;
	private static final int STATE_ENCRYPT = 1;
	
	private int opmode = STATE_UNINITIALIZED;
	
	/**
	 * Starting IV; internalUpdate works on a clone, so this keeps its value across doFinal calls
	 * until the next init sets it.
	 */
	private byte[] iv = null;

	// input of update, held until doFinal
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	protected final void engineInit(int opmode, Key key, SecureRandom random)
    throws InvalidKeyException
    {
		// CBC decryption needs an IV already set, which the spec overload stores before calling
		// here.
		if( opmode == STATE_DECRYPT && SM6Mode != SM6_ECB && iv == null )
		{
			throw new InvalidKeyException("Parameters missing!");
		}
		else if( opmode == STATE_ENCRYPT && SM6Mode == SM6_CBC )
		{
			// CBC encryption without an IV spec gets a fresh random IV on each such init; ECB and
			// decryption leave iv alone.
			iv = new byte[BLOCK_SIZE];
			try
			{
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
		// Resetting drops input collected for an earlier message.
		buffer.reset();
		SM6Key = key.getEncoded();
		
    }
    
    protected final void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
    throws InvalidKeyException, InvalidAlgorithmParameterException
    {
    	// Set before delegating so the decrypt check above sees the given IV; params must be an
    	// IvParameterSpec.
    	if( params != null) iv = ((IvParameterSpec)params).getIV();
    	engineInit(opmode, key, random);
    	// the given IV, not the one made for encryption without parameters
    	if( params != null) iv = ((IvParameterSpec)params).getIV();
    }
    
    
    protected final void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
    throws InvalidKeyException, InvalidAlgorithmParameterException
    {
    	// Rejects every AlgorithmParameters, so callers must pass an IvParameterSpec or no
    	// parameters.
    	throw new InvalidKeyException("Parameters missing!");
	}
    
    
	protected final int engineUpdate(
		byte[]	input,
		int		inputOffset,
		int		inputLen,
		byte[]	output,
		int		outputOffset)
		throws ShortBufferException
	{
		// Requires room for inputLen bytes although nothing is written; all output comes from
		// doFinal.
		if (output.length - outputOffset < inputLen)
        {
            throw new ShortBufferException();
        }
		buffer.write(input, inputOffset, inputLen);
		return 0;
	}
    
    protected final byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) 
    {
    	buffer.write(input, inputOffset, inputLen);
    	// An empty array rather than null, since no output is ready before doFinal.
    	return new byte[0];
    }
    
    protected final int engineDoFinal( byte[] input,	int inputOffset, int inputLen, byte[] output, int outputOffset )
    	throws ShortBufferException, IllegalBlockSizeException, BadPaddingException
	{
		int outputLen = 0;
		if( input != null )
		{
			buffer.write(input, inputOffset, inputLen);
		}
		// From here on input means everything collected plus the final piece.
		input = buffer.toByteArray();
		inputOffset = 0;
		inputLen = input.length;
		// Reset before engineGetOutputSize below so the collected bytes are not counted twice in
		// the padded length.
		buffer.reset();
		
		if( opmode != STATE_DECRYPT ) //Encrypt!!
		{ 
			// For example, 20 bytes pad to 32 with twelve bytes of value 12, and 32 bytes gain a
			// full block of sixteen 16s.
			byte[] indata = new byte[engineGetOutputSize(inputLen)];
			System.arraycopy(input, inputOffset, indata, 0, inputLen);
	    
			//pkcs5 padding.
			int padlen = (engineGetOutputSize(inputLen)-inputLen);
	    
			for(int i = 0; i < padlen; i++)
			{
				indata[inputLen+i] = (byte)padlen; 
			}
	    
			//process data!
			internalUpdate(indata, 0, indata.length, output, outputOffset);
			
			// The reported length is the padded length; the value internalUpdate returns is not
			// used.
			outputLen = indata.length;
		}
		else //Decrypt!
		{ 
			internalUpdate(input, inputOffset, inputLen, output, outputOffset);
			
			//pkcs5 padding data!
			int padlen = SCB2.checkPadding(output, outputOffset, inputLen);
			// The SCB2.checkPadding result is taken as the pad length and subtracted, so padding
			// bytes stay in output past the returned length.
			outputLen = inputLen - padlen;
		}
		return outputLen;
	}
    
	protected final byte[] engineDoFinal( byte[] input, int inputOffset, int inputLen )
		throws IllegalBlockSizeException, BadPaddingException
	{
		int outputLen = 0;
		if( input != null )
		{
			buffer.write(input, inputOffset, inputLen);
		}
		input = buffer.toByteArray();
		inputOffset = 0;
		inputLen = input.length;
		buffer.reset();
		
		if( opmode == STATE_DECRYPT ) //Decrypt!!
		{
			// Decrypts into a scratch array so the returned array can be cut to the unpadded
			// length.
			byte[] outdata = new byte[inputLen];
			
			internalUpdate(input, inputOffset, inputLen, outdata, 0);
			
			int padlen = SCB2.checkPadding(outdata, 0, inputLen);
			byte[] output = new byte[inputLen - padlen];
			System.arraycopy(outdata, 0, output, 0, output.length);
			
			return output;
		}
		else//Encrypt!!
		{
			byte[] indata = new byte[engineGetOutputSize(inputLen)];
			System.arraycopy(input, inputOffset, indata, 0, inputLen);
	    
			//pkcs5 padding.
			int padlen = (engineGetOutputSize(inputLen)-inputLen);
	    
			for(int i = 0; i < padlen; i++)
			{
				indata[inputLen+i] = (byte)padlen; 
			}
	    
			//process data!
			
			byte[] output = new byte[engineGetOutputSize(inputLen)];
			internalUpdate(indata, 0, indata.length, output, 0);
			
			return output;
		}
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
		// CBC chains from the IV through every call to the service
		byte[] iv = this.iv == null ? null : this.iv.clone();
		
		// data is sent to the cipher service in chunks of at most 1392 bytes
		int loop = 0;
		// With 3000 bytes there are two 1392-byte calls and a 216-byte tail; exactly 1392 bytes
		// take the tail path alone.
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
				    if (SM6Mode == SM6_ECB)
		            {
						outdata = CipherService.SM6ECBDec(SM6Key, indata, 0);
		            }
					else if (SM6Mode == SM6_CBC)
		            {
						outdata = CipherService.SM6CBCDec(SM6Key, indata, 0, iv.length, iv);
						// Decryption chains from the last ciphertext block of the input chunk, and
						// only in CBC.
						System.arraycopy(indata, indata.length - BLOCK_SIZE, iv, 0, BLOCK_SIZE);
		            }
					
					// A null from the service returns 0, even when earlier chunks are already in
					// output.
					if( outdata == null ) return 0;
				}
				else //Encrypt!
				{
				    if (SM6Mode == SM6_ECB)
		            {
						outdata = CipherService.SM6ECBEnc(SM6Key, indata, 0);
		            }
					else if (SM6Mode == SM6_CBC)
		            {
						outdata = CipherService.SM6CBCEnc(SM6Key, indata, 0, iv.length, iv);
						// Encryption chains from the last block the service returned.
						System.arraycopy(outdata, outdata.length - BLOCK_SIZE, iv, 0, BLOCK_SIZE);
		            }
					
					if( outdata == null ) return 0;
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
				if (SM6Mode == SM6_ECB)
	            {
					outdata = CipherService.SM6ECBDec(SM6Key, indata, 0);
	            }
				else if (SM6Mode == SM6_CBC)
	            {
					outdata = CipherService.SM6CBCDec(SM6Key, indata, 0, iv.length, iv);
					System.arraycopy(indata, indata.length - BLOCK_SIZE, iv, 0, BLOCK_SIZE);
	            }
				
				if( outdata == null ) return 0;
			}
			else//Encrypt!
			{
				if (SM6Mode == SM6_ECB)
	            {
					outdata = CipherService.SM6ECBEnc(SM6Key, indata, 0);
	            }
				else if (SM6Mode == SM6_CBC)
	            {
					outdata = CipherService.SM6CBCEnc(SM6Key, indata, 0, iv.length, iv);
					System.arraycopy(outdata, outdata.length - BLOCK_SIZE, iv, 0, BLOCK_SIZE);
	            }
				
				if( outdata == null ) return 0;
			}					 
		} 
		catch ( Exception e) 
		{
			throw new RuntimeException(e.getMessage());
		}
			
		//拷贝算法服务加密或者解密的数据到输出
		int outdatalen = outdata.length;
		
		System.arraycopy(outdata, 0, output,  outputOffset + loop * 1392, outdatalen);
		
		totallen += outdatalen;
		return totallen;
	}
	
	@Override
	protected int engineGetKeySize(Key key) throws InvalidKeyException {
		// Reports 128 for whatever key is passed.
		return 128;
	} 
    
	/**
	 * These are instance fields; SM6Mode below starts at SM6_ECB only because its initializer runs
	 * after these in declaration order.
	 */
	public int SM6_ECB = 0x1001;
	public int SM6_CBC = 0x1002;

	private int SM6Mode = SM6_ECB;
}
