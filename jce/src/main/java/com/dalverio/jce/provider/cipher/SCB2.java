/*
 * Implements the SCB2 block cipher as a JCE CipherSpi whose block operations run through
 * CipherService, in ECB or CBC mode with PKCS5-style padding. Every update only appends to an
 * internal buffer. doFinal takes the buffered bytes plus the final input, pads or unpads them, and
 * hands whole 16-byte blocks to internalUpdate, which splits them into device-sized chunks.
 * engineSetMode must run before engineInit, because init checks the chosen mode to decide whether
 * to make or require an IV. The key bytes, key number, IV and direction set at init are used by
 * every later call until the next init.
 */
package com.dalverio.jce.provider.cipher;

import com.dalverio.jce.provider.hsmcsp.CipherService;
import com.dalverio.jce.provider.key.RawSecretKey;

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

/**
 * 
 * This is the cipher class of the JCE provider which can be used by name
 * "SCB2".
 * <p>
 * For good security properties, this cipher should be used together with
 * following mode and padding.
 * <ul>
 * <li>mode: CBC/ECB
 * <li>padding: PKCS5padding
 * </ul>
 * 
 * 
 */
public final class SCB2 extends CipherSpi {
	/**
	 * SCB2 block length in bytes; padding, output sizing and the 1392-byte device chunk size are
	 * all multiples of it.
	 */
	private static final int BLOCK_SIZE = 16;
	private Key key;
	/**
	 * Encoded bytes of the init key, passed unchanged to every CipherService call.
	 */
	private byte[] SCB2Key;	
	private BlockCipherPadding padding;
	private Mode mode; 
	
	/**
	 * Mode codes held in SCB2Mode; ECB is used when engineSetMode is never called.
	 */
	public int SCB2_ECB = 4097;
	public int SCB2_CBC = 4098;
	private int SCB2Mode = SCB2_ECB;

	/** State of the cipher */
	private static final int STATE_UNINITIALIZED = 0;
	/**
	 * These values equal Cipher.ENCRYPT_MODE (1) and Cipher.DECRYPT_MODE (2), so the opmode passed
	 * to engineInit is stored and compared directly.
	 */
	private static final int STATE_DECRYPT = 2;
	private static final int STATE_ENCRYPT = 1;

	/**
	 * Stays uninitialized until engineInit; whenever it is not the decrypt state,
	 * engineGetOutputSize and doFinal take the encrypting path.
	 */
	private int opmode = STATE_UNINITIALIZED;

	/** Initial IV, if there is any */
	private byte[] iv = null;
	
	/**
	 * Key number passed to CipherService; it is set only when the key is a RawSecretKey, otherwise
	 * the previous value (0 at first) remains.
	 */
	private int keyNum = 0;

	/** Input of update, held until doFinal */
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#clone()
	 */
	public final Object clone() throws CloneNotSupportedException {
		// Instances hold key material and buffered data, and cannot be cloned.
		throw new CloneNotSupportedException();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.crypto.CipherSpi#engineSetMode(java.lang.String)
	 */
	protected final void engineSetMode(String mode)
			throws NoSuchAlgorithmException {
		// Matching is case-insensitive; any mode other than ECB or CBC is rejected.
		if (mode.equalsIgnoreCase("ECB")) {
			this.SCB2Mode = SCB2_ECB;
		} else if (mode.equalsIgnoreCase("CBC")) {
			this.SCB2Mode = SCB2_CBC;
		} else {
			throw new NoSuchAlgorithmException();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.crypto.CipherSpi#engineSetPadding(java.lang.String)
	 */
	protected final void engineSetPadding(String padding)
			throws NoSuchPaddingException {
		// Only PKCS5Padding is accepted, and accepting it changes nothing because doFinal always
		// applies that padding.
		if (padding.equalsIgnoreCase("PKCS5padding")) {
			return;
		} else {
			throw new NoSuchPaddingException();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.crypto.CipherSpi#engineGetBlockSize()
	 */
	public int engineGetBlockSize() {
		return BLOCK_SIZE;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.crypto.CipherSpi#engineGetOutputSize(int)
	 */
	protected final int engineGetOutputSize(int inputLen) {
		int blocksize = BLOCK_SIZE;
		// Decrypted output is at most the buffered plus new input, since unpadding only removes
		// bytes.
		if (opmode == STATE_DECRYPT) {
			return inputLen + buffer.size();
		} else {
			// Rounds up to the next whole block and always adds at least one pad byte: 20 bytes
			// gives (20+16)/16*16 = 32, and 32 bytes gives 48, a full extra block.
			return ((inputLen + buffer.size() + blocksize) / blocksize) * blocksize;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.crypto.CipherSpi#engineGetIV()
	 */
	protected final byte[] engineGetIV() {
		return iv;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.crypto.CipherSpi#engineGetParameters()
	 */
	protected final AlgorithmParameters engineGetParameters() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.crypto.CipherSpi#engineInit(int, java.security.Key,
	 * java.security.SecureRandom)
	 */
	protected final void engineInit(int opmode, Key key, SecureRandom random)
			throws InvalidKeyException {
		// Decrypting in CBC needs an IV already in place, which the parameter-spec overload
		// provides by setting iv before delegating here.
		if (opmode == STATE_DECRYPT && SCB2Mode != SCB2_ECB && iv == null) {
			throw new InvalidKeyException("Parameters missing!");
		}

		// Encrypting in CBC without parameters gets a fresh random 16-byte IV, readable afterwards
		// through engineGetIV.
		if (opmode == STATE_ENCRYPT && SCB2Mode == SCB2_CBC) {
			// generate IV
			iv = new byte[BLOCK_SIZE];
			try {
				SecureRandom sr = new SecureRandom();
				sr.nextBytes(iv);
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("Create IV Error!");
			}		
		}

		this.opmode = opmode;
		// Drops data buffered under any earlier init so it is not mixed into the new operation.
		buffer.reset();
		
		if (key instanceof RawSecretKey) {
			this.keyNum = ((RawSecretKey)key).getKeyNum();
		}
		
		SCB2Key = key.getEncoded();
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.crypto.CipherSpi#engineInit(int, java.security.Key,
	 * java.security.spec.AlgorithmParameterSpec, java.security.SecureRandom)
	 */
	protected final void engineInit(int opmode, Key key, AlgorithmParameterSpec params,
			SecureRandom random) throws InvalidKeyException,
			InvalidAlgorithmParameterException {
		if (params != null) {
			// Set first so the CBC decrypt check in the three-argument init finds an IV; because
			// of the cast, any other spec type fails with ClassCastException.
			iv = ((IvParameterSpec)params).getIV();
		}
		engineInit(opmode, key, random);
		// the given IV, not the one made for encryption without parameters
		if (params != null) {
			iv = ((IvParameterSpec)params).getIV();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.crypto.CipherSpi#engineInit(int, java.security.Key,
	 * java.security.AlgorithmParameters, java.security.SecureRandom)
	 */
	protected final void engineInit(int opmode, Key key, AlgorithmParameters params,
			SecureRandom random) throws InvalidKeyException,
			InvalidAlgorithmParameterException {
		// Initialization from AlgorithmParameters is always rejected with InvalidKeyException.
		throw new InvalidKeyException("Parameters missing!");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.crypto.CipherSpi#engineUpdate(byte[], int, int, byte[], int)
	 */
	protected final int engineUpdate(byte[] input, int inputOffset,
			int inputLen, byte[] output, int outputOffset)
			throws ShortBufferException {
		// Requires inputLen free bytes in output, although the data is only buffered and 0 is
		// returned as the byte count.
		if ((output.length - outputOffset) < inputLen) {
			throw new ShortBufferException();
		}

		buffer.write(input, inputOffset, inputLen);
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.crypto.CipherSpi#engineUpdate(byte[], int, int)
	 */
	protected final byte[] engineUpdate(byte[] input, int inputOffset,
			int inputLen) {
		// All data waits in the buffer; no output is produced before doFinal.
		buffer.write(input, inputOffset, inputLen);
		return new byte[0];
	}

	/**
	 * Finishes into a caller array and returns the number of bytes that count as output.
	 */
	protected final int engineDoFinal(byte[] input, int inputOffset,
			int inputLen, byte[] output, int outputOffset)
			throws ShortBufferException, IllegalBlockSizeException,
			BadPaddingException {
		int outputLen = 0;
		if (input != null) {
			buffer.write(input, inputOffset, inputLen);
		}
		// Joins earlier update data with the final input, then empties the buffer so the cipher
		// can be reused without a new init.
		input = buffer.toByteArray();
		inputOffset = 0;
		inputLen = input.length;
		// Must happen before engineGetOutputSize is called below, which adds buffer.size();
		// otherwise the buffered bytes would be counted twice.
		buffer.reset();
		
		if(opmode != STATE_DECRYPT){
			byte[] indata = new byte[this.engineGetOutputSize(inputLen)];
			System.arraycopy(input, inputOffset, indata, 0, inputLen);
			// Each pad byte holds the pad length, e.g. 20 bytes of data get 12 bytes of value 12.
			int padlen = this.engineGetOutputSize(inputLen) - inputLen;
			for (int i = 0; i < padlen; i ++) {
				indata[inputLen + i] = (byte)padlen;
			}			
			
			internalUpdate(indata, 0, indata.length, output, outputOffset);
			outputLen = indata.length;
		} else {
			// Decrypts into output; if inputLen is not a multiple of 16 nothing is written and
			// checkPadding throws.
			internalUpdate(input, inputOffset, inputLen, output, outputOffset);
			int padlen = checkPadding(output, outputOffset, inputLen);
			// The pad bytes remain in output beyond the returned length.
			outputLen = inputLen - padlen;
		} 		
		
		return outputLen;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.crypto.CipherSpi#engineDoFinal(byte[], int, int)
	 */
	protected final byte[] engineDoFinal(byte[] input, int inputOffset,
			int inputLen) throws IllegalBlockSizeException,
			BadPaddingException {
		byte[] outdata;
		int outputLen = 0;
		if (input != null) {
			buffer.write(input, inputOffset, inputLen);
		}
		input = buffer.toByteArray();
		inputOffset = 0;
		inputLen = input.length;
		buffer.reset();
		
		// Decryption first fills a buffer of inputLen bytes, then returns a copy trimmed by the
		// pad length.
		if(opmode == STATE_DECRYPT){
			outdata = new byte[inputLen];			
			internalUpdate(input, inputOffset, inputLen, outdata, 0);
			
			int padlen = checkPadding(outdata, 0, inputLen);
			byte[] output = new byte[inputLen - padlen];
			System.arraycopy(outdata, 0, output, 0, output.length);
			
			return output;
			
		} else {
			byte[] indata = new byte[this.engineGetOutputSize(inputLen)];
			System.arraycopy(input, inputOffset, indata, 0, inputLen);
			
			int padlen = this.engineGetOutputSize(inputLen) - inputLen;
			for (int i = 0; i < padlen; i ++) {
				indata[inputLen + i] = (byte)padlen;
			}			
			
			// Same size as indata, since block encryption keeps the length.
			byte[] output = new byte[this.engineGetOutputSize(inputLen)];
			
			internalUpdate(indata, 0, indata.length, output, 0);
			
			return output;
		}  
	}
	
	/**
	 * Returns the pad length and throws BadPaddingException unless len is a positive multiple of
	 * 16, the last byte n is 1 to 16, and the last n bytes all equal n.
	 */
	static int checkPadding(byte[] data, int offset, int len)
			throws BadPaddingException {
		if (len <= 0 || len % BLOCK_SIZE != 0) {
			throw new BadPaddingException("Given final block not properly padded");
		}
		int padlen = data[offset + len - 1] & 0xff;
		if (padlen < 1 || padlen > BLOCK_SIZE) {
			throw new BadPaddingException("Given final block not properly padded");
		}
		// Differences are ORed together so the loop covers every pad byte before deciding; for
		// data ending 04 04 04 04, diff stays 0 and 4 is returned.
		int diff = 0;
		for (int i = 1; i <= padlen; i++) {
			diff |= (data[offset + len - i] & 0xff) ^ padlen;
		}
		if (diff != 0) {
			throw new BadPaddingException("Given final block not properly padded");
		}
		return padlen;
	}

	/**
	 * Encrypts or decrypts per opmode and SCB2Mode and returns the bytes written; input that is
	 * not whole blocks, or a null result from CipherService, returns 0, and service exceptions
	 * become RuntimeExceptions carrying only the message.
	 */
	private final int internalUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) {
		
		if(inputLen % BLOCK_SIZE != 0) return 0; 
		
		int totallen = 0;
		int loop = 0;
		// CBC chains from the IV through every call to the device
		byte[] iv = this.iv == null ? null : this.iv.clone();
		
		// the device handles at most 1392 bytes per call
		if(inputLen > 1392)
			loop = inputLen/1392;
		// For 3000 bytes loop is 2, covering 2784 bytes, and the 216 left go in one last call;
		// exactly 1392 bytes gives loop 0 and a single tail call.
		for(int i=0; i < loop; i++){
			byte[] indata = new byte[1392];
			System.arraycopy(input, inputOffset+i*1392, indata, 0, 1392);
			byte[] outdata = null;
			try {
				if(opmode == STATE_DECRYPT){
					if (SCB2Mode == SCB2_ECB) {
						outdata = CipherService.SCB2ECBDec(SCB2Key, indata, keyNum);
					} else if (SCB2Mode == SCB2_CBC) {
						// After each chunk the chaining value becomes its last ciphertext block,
						// taken from the input chunk when decrypting.
						outdata = CipherService.SCB2CBCDec(SCB2Key, indata, keyNum, iv.length, iv);	
						System.arraycopy(indata, indata.length - BLOCK_SIZE, iv, 0, BLOCK_SIZE);
					}
					 				
					if (outdata == null) return 0;
				} else {	
					if (SCB2Mode == SCB2_ECB) {
						outdata = CipherService.SCB2ECBEnc(SCB2Key, indata, keyNum);
					} else if (SCB2Mode == SCB2_CBC) {
						outdata = CipherService.SCB2CBCEnc(SCB2Key, indata, keyNum, iv.length, iv);
						// When encrypting, the last ciphertext block comes from the service
						// output.
						System.arraycopy(outdata, outdata.length - BLOCK_SIZE, iv, 0, BLOCK_SIZE);
					}
					
					if (outdata == null) return 0;
				}
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage());
			}
	
			int outdatalen= outdata.length;
			// Results land at the same offset as their input chunk, since block encryption keeps
			// the length.
			System.arraycopy(outdata, 0, output,outputOffset+i*1392,outdatalen);
			totallen += outdatalen;
		}
		// Input that is an exact multiple of 1392 needs no tail call.
		if(inputLen- loop*1392 ==0) return totallen;
		
		byte[] indata = new byte[inputLen- loop*1392];
		System.arraycopy(input, inputOffset+loop*1392, indata, 0, inputLen- loop*1392);
		byte[] outdata = null;
		
		try {
			if(opmode == STATE_DECRYPT){
				if (SCB2Mode == SCB2_ECB) {
					outdata = CipherService.SCB2ECBDec(SCB2Key, indata, keyNum);
				} else if (SCB2Mode == SCB2_CBC) {
					outdata = CipherService.SCB2CBCDec(SCB2Key, indata, keyNum, iv.length, iv);	
					System.arraycopy(indata, indata.length - BLOCK_SIZE, iv, 0, BLOCK_SIZE);
				}
				 				
				if (outdata == null) return 0;
			} else {	
				if (SCB2Mode == SCB2_ECB) {
					outdata = CipherService.SCB2ECBEnc(SCB2Key, indata, keyNum);
				} else if (SCB2Mode == SCB2_CBC) {
					outdata = CipherService.SCB2CBCEnc(SCB2Key, indata, keyNum, iv.length, iv);
					System.arraycopy(outdata, outdata.length - BLOCK_SIZE, iv, 0, BLOCK_SIZE);
				}
				
				if (outdata == null) return 0;
			}
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}

		int outdatalen= outdata.length;
		System.arraycopy(outdata, 0, output,outputOffset+loop*1392,outdatalen);
		totallen += outdatalen;
		return totallen;	
	}

	/**
	 * A fixed 128 is reported for any key.
	 */
	@Override
	protected int engineGetKeySize(Key key) throws InvalidKeyException {
		return 128;	
	}	
}
