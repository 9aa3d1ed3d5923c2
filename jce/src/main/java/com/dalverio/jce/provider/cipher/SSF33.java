/*
 * Implements a JCE cipher for SSF33 with a 16-byte block that defers all work to doFinal: update
 * calls only collect input in a buffer, and doFinal pads on encryption or unpads on decryption the
 * whole collected message. The block transform itself is done by CipherService, reached through
 * internalUpdate, which splits the data into chunks and, in CBC mode, carries the chaining value
 * from one chunk to the next. engineSetMode chooses the mode before init, and engineInit records
 * direction, key bytes and IV and empties the buffer, so each message begins with an init.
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

final public class SSF33
  extends CipherSpi
{
  /**
   * These values match the Cipher.ENCRYPT_MODE (1) and DECRYPT_MODE (2) opmodes passed to
   * engineInit; any opmode other than 2 takes the encryption path.
   */
  static private final int STATE_UNINITIALIZED = 0;
  static private final int STATE_DECRYPT = 2;
  static private final int STATE_ENCRYPT = 1;
  static private final int BLOCK_SIZE = 16;
  /**
   * Encoded key bytes captured at init and passed to every CipherService call.
   */
  private byte [] SSF33Key;

  private String algorithm = "SSF33";
  private BlockCipherPadding padding;
  private Mode mode;
  /**
   * Holds only "ECB" or "CBC" after engineSetMode upper-cases it, and the equals checks in
   * engineInit and internalUpdate depend on that form.
   */
  private String modeName = "ECB";
  private int opmode = 0;

  private Key key;
  /**
   * In CBC, the starting chaining value; internalUpdate works on a copy, so this keeps the value
   * given or generated at init.
   */
  private byte[] iv = null;
  // input of update, held until doFinal
  private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

  public SSF33()
  {
  }

  @Override
  final public Object clone()
    throws CloneNotSupportedException
  {
    throw new CloneNotSupportedException();
  }

  @Override
  protected final void engineSetMode(String mode)
    throws NoSuchAlgorithmException
  {
    // The mode check ignores case, and storing the upper-case form lets later code compare with
    // equals.
    if(!(mode.equalsIgnoreCase("ECB") || mode.equalsIgnoreCase("CBC"))) {
      throw new NoSuchAlgorithmException();
    }
    modeName=mode.toUpperCase();
  }

  @Override
  protected final void engineSetPadding(String padding)
    throws NoSuchPaddingException
  {
    // PKCS5 is the only padding accepted, and nothing is stored because doFinal always applies it.
    if(padding.equalsIgnoreCase("PKCS5padding"))
    {
      return;
    }

    throw new NoSuchPaddingException();
  }

  @Override
  public int engineGetBlockSize()
  {
    return BLOCK_SIZE;
  }

  @Override
  protected final int engineGetOutputSize(int inputLen)
  {
    // Encryption rounds up past the next block boundary, so there is at least one pad byte: 20
    // pending bytes give (20+16)/16*16 = 32, and 32 give 48. Decryption reports the ciphertext
    // length, which is an upper bound before the pad is stripped.
    int blocksize=BLOCK_SIZE;
    if (this.opmode==STATE_DECRYPT)
      return inputLen+buffer.size();
    else
      return (inputLen+buffer.size()+blocksize)/blocksize*blocksize;
  }

  @Override
  protected final byte[] engineGetIV()
  {
    // Returns the field itself; it is null until an IV is supplied or one is generated for CBC
    // encryption.
    return this.iv;
  }

  @Override
  protected final AlgorithmParameters engineGetParameters()
  {
    return null;
  }

  @Override
  protected final void engineInit(int opmode, Key key, SecureRandom random)
    throws InvalidKeyException
  {
    // Decryption outside ECB needs this.iv to be set already, and the AlgorithmParameterSpec
    // overload is the code that sets it before calling here.
    if((opmode == STATE_DECRYPT) && (!modeName.equals("ECB")) && (this.iv == null))
    {
      throw new InvalidKeyException("Parameters missing!");
    }
    // CBC encryption without a supplied IV gets a random one
    if((opmode == STATE_ENCRYPT) && (modeName.equals("CBC")))
    {
      this.iv = new byte[engineGetBlockSize()];
      try
      {
        SecureRandom sr = new SecureRandom();
        sr.nextBytes(this.iv);
      }
      catch (Exception e)
      {
        e.printStackTrace();

        throw new RuntimeException("Create IV Error!");
      }
    }
    this.opmode = opmode;
    // Drops bytes left from any earlier message so they are not joined to the next one.
    buffer.reset();

    this.SSF33Key = (key.getEncoded());
  }

  @Override
  protected final void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom sr)
    throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    if(params != null)
    {
      // The IV is set before delegating so that the decrypt-mode IV check passes; a spec of any
      // other type fails this cast with ClassCastException.
      this.iv=((IvParameterSpec) params).getIV();
    }

    engineInit(opmode, key, sr);
    // the given IV, not the one made for encryption without parameters
    if(params != null)
    {
      this.iv=((IvParameterSpec) params).getIV();
    }
  }

  @Override
  protected final void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
    throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    // This overload always rejects the call, so an IV can only be given through an
    // AlgorithmParameterSpec.
    throw new InvalidKeyException("Parameters missing!");
  }

  @Override
  protected final int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
    throws ShortBufferException
  {
    // The room check is made even though nothing is written here, because the input is only stored
    // and 0 is returned.
    if(output.length - outputOffset < inputLen)
    {
      throw new ShortBufferException();
    }

    buffer.write(input, inputOffset, inputLen);
    return 0;
  }

  @Override
  protected final byte[] engineUpdate(byte[] input, int inputOffset, int inputLen)
  {
    buffer.write(input, inputOffset, inputLen);
    // Output is deferred to doFinal, and the empty array reports that no bytes were produced yet.
    return new byte[0];
  }

  @Override
  protected final int engineDoFinal(byte []input ,int inputOffset,int inputLen,
    byte []output, int outputOffset)
    throws ShortBufferException, IllegalBlockSizeException,
    BadPaddingException
  {
    int outputLen=0;
    if(input != null)
    {
      buffer.write(input, inputOffset, inputLen);
    }
    // The buffered bytes and the final input are handled as one message; the buffer is reset
    // before engineGetOutputSize runs below, so the size counts inputLen only and does not count
    // the buffered bytes twice.
    input=buffer.toByteArray();
    inputOffset=0;
    inputLen=input.length;
    buffer.reset();
    if (this.opmode==STATE_DECRYPT)
    {
      // Decrypts straight into the caller's array with the padding included, then reads the pad
      // count from the last byte; the returned length leaves out the pad, but those bytes are
      // still written to output.
      this.internalUpdate(input, inputOffset,inputLen ,
                          output, outputOffset);
      int padlen=checkPadding(output, outputOffset, inputLen);
      outputLen=inputLen-padlen;
    }
    else{
      byte []indata=new byte[this.engineGetOutputSize(inputLen)];
      System.arraycopy(input,inputOffset,indata,0,inputLen);
      // The pad value equals the pad count: 20 bytes become 32, with twelve bytes of value 12, and
      // a 16-byte input gets a whole extra block of value 16.
      int padlen=this.engineGetOutputSize(inputLen)-inputLen;
      for(int i=0; i<padlen; i++)
      {
        indata[inputLen+i]=(byte)padlen;
      }
      this.internalUpdate(indata,0,indata.length,output,outputOffset);
      outputLen=indata.length;
    }
    return outputLen;
  }

  @Override
  protected final byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
    throws IllegalBlockSizeException, BadPaddingException
  {
    int outputLen=0;
    byte []output;
    int padlen=0;
    if(input != null)
    {
      buffer.write(input, inputOffset, inputLen);
    }
    input=buffer.toByteArray();
    inputOffset=0;
    inputLen=input.length;
    buffer.reset();
    if (this.opmode==STATE_DECRYPT)
    {
      // Decrypts into a full-size temporary array, then copies out all but the pad bytes.
      byte []outdata=new byte[inputLen];
      this.internalUpdate(input, inputOffset,inputLen ,
        outdata, 0);
      outputLen=inputLen;
      padlen=checkPadding(outdata, 0, outputLen);
      output=new byte[outputLen-padlen];
      System.arraycopy(outdata,0,output,0,output.length);
      return output;
    }
    else
    {
      byte []indata=new byte[this.engineGetOutputSize(inputLen)];
      System.arraycopy(input,inputOffset,indata,0,inputLen);
      padlen=this.engineGetOutputSize(inputLen)-inputLen;
      for(int i=0; i<padlen; i++)
      {
        indata[inputLen+i]=(byte)padlen;
      }
      // Sized to the padded length, which is the same as indata.length.
      output=new byte[this.engineGetOutputSize(inputLen)];
      this.internalUpdate(indata,0,indata.length,output,0);
      return output;
    }
  }

  private static int checkPadding(byte[] data, int offset, int len)
    throws BadPaddingException
  {
    // Rejects empty or out-of-range regions before the last byte is read.
    if (len <= 0 || offset < 0 || offset + len > data.length)
      throw new BadPaddingException();
    int padlen = data[offset + len - 1] & 0xff;
    // A valid pad value is 1 to 16 and no longer than the data; for example, a last byte of 0x05
    // requires the last five bytes all to be 0x05.
    if (padlen < 1 || padlen > BLOCK_SIZE || padlen > len)
      throw new BadPaddingException();
    for (int i = offset + len - padlen; i < offset + len; i++)
    {
      if ((data[i] & 0xff) != padlen)
        throw new BadPaddingException();
    }
    return padlen;
  }

  private final int internalUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
  {
    // Data that is not in whole blocks is not processed: 0 is returned and output is left
    // untouched.
    if(inputLen%BLOCK_SIZE != 0)
    {
      return 0;
    }

    int totallen = 0;
    int loop=0;
    // CBC chains from the IV through every call to the service
    byte[] iv = this.iv == null ? null : this.iv.clone();
    // data is handed to the cipher service in chunks of at most 1392 bytes
    if (inputLen>1392)
      loop=inputLen/1392;
    // 1392 is 87 blocks, so every chunk stays block-aligned; 3000 bytes give loop = 2 and a
    // 216-byte tail, while exactly 1392 bytes give loop = 0 and go through as the tail.
    for(int i=0; i<loop; i++){
      byte[]indata=new byte[1392];
      System.arraycopy(input,inputOffset+i*1392,indata,0,1392);
      byte []outdata=(byte [])null;
      try{
        if (this.opmode==STATE_DECRYPT)
        {
          if (modeName.equals("ECB"))
            outdata = CipherService.SSF33Dec(SSF33Key,indata);
          else {
            if (modeName.equals("CBC")){
              outdata = CipherService.SSF33CBCDec(SSF33Key, indata, 0, iv.length, iv);
              // On decryption, the next chunk's chaining value is the last ciphertext block, which
              // is the last 16 bytes of this input chunk.
              System.arraycopy(indata, indata.length - BLOCK_SIZE, iv, 0, BLOCK_SIZE);
            }
          }
          // A null result from the service ends the call with 0, and any chunks already done stay
          // written.
          if  (outdata==null){
            return 0;
          }
        }
        else
        {
          if (modeName.equals("ECB"))
            outdata = CipherService.SSF33Enc(SSF33Key,indata);
          else{
            if (modeName.equals("CBC")){
              outdata = CipherService.SSF33CBCEnc(SSF33Key, indata, 0, iv.length, iv);
              // On encryption, the last ciphertext block is the last 16 bytes of the service
              // output.
              System.arraycopy(outdata, outdata.length - BLOCK_SIZE, iv, 0, BLOCK_SIZE);
            }
          }
          if  (outdata==null){
            return 0;
          }
        }
      } catch (Exception e)
      {
        // Service failures come out as unchecked exceptions that carry only the message.
        throw new RuntimeException(e.getMessage());
      }
      int outdatalen=outdata.length;
      // Each result is placed at the same offset in output as its chunk had in input.
      System.arraycopy(outdata,0,output,outputOffset+i*1392,outdatalen);
      totallen+=outdatalen;
    }
    // There is no tail when the input is an exact multiple of 1392 that is larger than 1392.
    if (inputLen-loop*1392==0)
      return totallen;
    byte[]indata=new byte[inputLen-loop*1392];
    System.arraycopy(input,inputOffset+loop*1392,indata,0,inputLen-loop*1392);
    byte []outdata=(byte [])null;
    try{
      if (this.opmode==STATE_DECRYPT)
      {
        if (modeName.equals("ECB"))
          outdata = CipherService.SSF33Dec(SSF33Key,indata);
        else {
          if (modeName.equals("CBC")){
            outdata = CipherService.SSF33CBCDec(SSF33Key, indata, 0, iv.length, iv);
            System.arraycopy(indata, indata.length - BLOCK_SIZE, iv, 0, BLOCK_SIZE);
          }
        }
        if  (outdata==null){
          return 0;
        }
      }
      else
      {
        if (modeName.equals("ECB"))
          outdata = CipherService.SSF33Enc(SSF33Key,indata);
        else{
          if (modeName.equals("CBC")){
            outdata = CipherService.SSF33CBCEnc(SSF33Key, indata, 0, iv.length, iv);
            System.arraycopy(outdata, outdata.length - BLOCK_SIZE, iv, 0, BLOCK_SIZE);
          }
        }
        if  (outdata==null){
          return 0;
        }
      }
    } catch (Exception e)
    {
      throw new RuntimeException(e.getMessage());
    }
    int outdatalen=outdata.length;
    System.arraycopy(outdata,0,output,outputOffset+loop*1392,outdatalen);
    totallen+=outdatalen;
    return totallen;
  }

  @Override
  protected int engineGetKeySize(Key key)
    throws InvalidKeyException
  {
    // Reports 128 bits for any key without looking at it.
    return 128;
  }
}
