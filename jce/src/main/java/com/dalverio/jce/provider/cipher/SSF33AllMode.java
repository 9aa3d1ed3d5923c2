/*
 * Runs SSF33 block by block with no chaining for the BlockCipher superclass, using a 16-byte
 * block. coreInit stores the encoded key and the direction, and coreCrypt needs both: it sends the
 * data to CipherService in chunks of up to 1392 bytes and copies each result into output. No IV is
 * kept.
 */
package com.dalverio.jce.provider.cipher;

import com.dalverio.jce.provider.hsmcsp.CipherService;

import java.security.InvalidKeyException;
import java.security.Key;

final public class SSF33AllMode
  extends BlockCipher
{
  private static final int STATE_UNINITIALIZED = 0;

  static private final int STATE_DECRYPT = 2;
  static private final int STATE_ENCRYPT = 1;
  static private final int BLOCK_SIZE = 16;
  private byte[] SSF33Key;
  private String algorithm = "SSF33";

  public SSF33AllMode()
  {
    super("SSF33AllMode", 16);
  }

  @Override
  final protected void coreInit(Key key, boolean decrypt)
  {
    SSF33Key=key.getEncoded();
    // true makes coreCrypt call SSF33Dec, and false makes it call SSF33Enc.
    ssf33decrypt=decrypt;
  }
  boolean ssf33decrypt;

  @Override
  final protected void coreCrypt(byte[] input, int inputOffset, byte[] output, int outputOffset)
  {
    // The length is that of the whole input array, and an array that is not a multiple of 16 bytes
    // produces no output.
    int inputLen=input.length;

    if(inputLen%16 != 0)
    {
      return;
    }
    int totallen = 0;
    int loop=0;
    // data is handed to the cipher service in chunks of at most 1392 bytes
    if (inputLen>1392)
      loop=inputLen/1392;
    // Uses the same chunking as SSF33.internalUpdate: 3000 bytes become two 1392-byte chunks and a
    // 216-byte tail.
    for(int i=0; i<loop; i++){
      byte[]indata=new byte[1392];
      System.arraycopy(input,inputOffset+i*1392,indata,0,1392);

      byte []outdata=new byte[1396];
      try{
        if (ssf33decrypt)
        {
          outdata = CipherService.SSF33Dec(SSF33Key,indata);
          // A null from the service stops processing, and earlier chunks stay written to output.
          if  (outdata==null){
            return;
          }
        }
        else
        {
          outdata = CipherService.SSF33Enc(SSF33Key,indata);
          if  (outdata==null){
            return;
          }
        }
      } catch (Exception e)
      {
        throw new RuntimeException(e.getMessage());
      }

      int outdatalen=outdata.length;
      System.arraycopy(outdata,0,output,outputOffset+i*1392,outdatalen);
      totallen+=outdatalen;
    }
    // Nothing remains when the input is an exact multiple of 1392.
    if (inputLen-loop*1392==0)
      return;
    byte[]indata=new byte[inputLen-loop*1392];
    System.arraycopy(input,inputOffset+loop*1392,indata,0,inputLen-loop*1392);
    byte []outdata=new byte[inputLen-loop*1392+4];
    try{
      if (ssf33decrypt)
      {
        outdata = CipherService.SSF33Dec(SSF33Key,indata);
        if  (outdata==null){
          return;
        }
      }
      else
      {
        outdata = CipherService.SSF33Enc(SSF33Key,indata);
        if  (outdata==null){
          return;
        }
      }
    } catch (Exception e)
    {
      throw new RuntimeException(e.getMessage());
    }

    int outdatalen=outdata.length;
    System.arraycopy(outdata,0,output,outputOffset+loop*1392,outdatalen);
    totallen+=outdatalen;
    return;
  }

  @Override
  protected int engineGetKeySize(Key key)
    throws InvalidKeyException
  {
    // Reports 128 bits for any key.
    return 128;
  }
}
