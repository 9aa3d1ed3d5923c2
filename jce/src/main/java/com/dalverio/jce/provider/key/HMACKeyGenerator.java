/*
 * HMAC rules: 128 is passed to the superclass, and isWeak returns false for every key.
 */
package com.dalverio.jce.provider.key;

public class HMACKeyGenerator extends RawKeyGenerator
{
	public HMACKeyGenerator()
	{
		super("HMAC", 128);
	}

	protected boolean isWeak(byte[] bytes)
	{
		return false;
	}
	
	/*
		No size limitation
	*/
	protected boolean isValidSize(int bits)
	{
		return true;
	}
}
