/*
 * RC2 rules: 128 is passed to the superclass, no key is flagged weak, and 128 bits is the only
 * valid size.
 */
package com.dalverio.jce.provider.key;

public class RC2KeyGenerator extends RawKeyGenerator
{
	
	public RC2KeyGenerator()
	{
		super("RC2", 128);
	}

	protected boolean isWeak(byte[] bytes)
	{
		return false;
	}

	protected boolean isValidSize(int bits)
	{
		if ((bits != 128))
		{
			return false;
		}
		
		return true;
	}
	
}
