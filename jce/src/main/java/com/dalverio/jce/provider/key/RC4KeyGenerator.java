package com.dalverio.jce.provider.key;

public class RC4KeyGenerator extends RawKeyGenerator
{
	
	public RC4KeyGenerator()
	{
		super("RC4", 128);
	}

	/**
	 * A key shorter than two bytes is always reported weak.
	 */
	protected boolean isWeak(byte[] bytes)
	{
		// Java bytes are signed, so 0x80,0x80 sums to -256 and 0x01,0xFF to 0; both leave
		// remainder 0.
		if (bytes.length >= 2 &&
			((bytes[0] + bytes[1]) % 256) != 0)
		{
			// weak-key set check against key pairs whose sum is 0 mod 256
			return false;
		}

		return true;
	}
	
	/*
		RC4 key size is continuous ranging from 1 to 256 bytes (8 to 2048 bits)
		Allowed range is from 5 bytes to 128 bytes (40 to 1024 bits)
	*/
	protected boolean isValidSize(int bits)
	{
		if (bits < 40)
		{
			return false;
		}
		
		if (bits > 1024)
		{
			return false;
		}
		
		// Sizes must be whole bytes.
		if ((bits % 8) != 0)
		{
			return false;
		}
		
		return true;
	}
}
