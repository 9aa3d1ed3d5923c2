/*
 * Fixed-size MainKey generator: strength and bit length are both 128, no key is flagged weak, and
 * fixUp returns keys unchanged.
 */
package com.dalverio.jce.provider.key;

public class MAINKeyGenerator extends RawKeyGenerator
{
	private static final int STRENGTH = 128;
	private static final int BIT_LEN	= 128;

	public MAINKeyGenerator()
	{
		super("MainKey", STRENGTH);
	}

	protected boolean isWeak(byte[] bytes)
	{
		return false;
	}

	protected boolean isValidSize(int bits)
	{
		if (bits != STRENGTH)
		{
			return false;
		}
		
		return true;
	}

	/**
	 * Maps the single accepted strength, 128, to BIT_LEN; any other value throws.
	 */
	protected int strengthToBits(int strength)
	{
		if (strength != STRENGTH)
		{
			throw new RuntimeException("Invalid strength value (" + strength + ")");
		}

		return BIT_LEN;
	}

	protected byte[] fixUp(byte[] key)
	{
		return key;
	}
}
