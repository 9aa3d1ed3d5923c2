/*
 * Signature variant that buffers input and signs the SM2 value SM3(Z || M), which the base class
 * computes.
 */
package com.dalverio.jce.provider.ecc;

public class ECSignature_PKCS1_SM3
    extends ECSignature_PKCS1
  {
    private static final byte[] SHA256_ASN_DATA = {0x30,0x31,0x30,0x0D,0x6,0x09,0x60,(byte)0x86,0x48,0x01,0x65,0x3,0x04,0x02,0x1,0x05,0x0,0x04,0x20};
    
    public ECSignature_PKCS1_SM3()
    {
      super("SM3");
    }
    
    protected byte[] getAlgorithmEncoding()
    {
      return SHA256_ASN_DATA;
    }
}
