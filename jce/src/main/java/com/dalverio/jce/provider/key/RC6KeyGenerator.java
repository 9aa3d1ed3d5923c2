/*
 * RC6 rules: the constructor passes 256 to the superclass, and isWeak returns false for every key.
 */
package com.dalverio.jce.provider.key;

public final class RC6KeyGenerator extends RawKeyGenerator
{
	
	public RC6KeyGenerator()
	{
		super("RC6", 256);
	}

	protected boolean isWeak(byte[] bytes)
	{
		return false;
	}
	
	/*
		RC6 key size accepts 128, 192 and 256 bit keys
	*/
	protected boolean isValidSize(int bits)
	{
		if ((bits != 128) && (bits != 192) && (bits != 256))
		{
			return false;
		}
		
		return true;
	}
}
