/*
 * Signature variant that signs the buffered input bytes as given, with no digest.
 */
package com.dalverio.jce.provider.ecc;

public class ECSignature_PKCS1_None
  extends ECSignature_PKCS1
{
  public ECSignature_PKCS1_None()
  {
    super("None");
  }
  
  protected byte[] getAlgorithmEncoding()
  {
    return null;
  }
}
