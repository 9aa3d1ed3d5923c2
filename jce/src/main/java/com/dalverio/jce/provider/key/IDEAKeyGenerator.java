/*
 * IDEA key rules: 128 is passed to the superclass, 128 bits is the only valid size, and a bit-mask
 * test flags two weak-key patterns.
 */
package com.dalverio.jce.provider.key;

public class IDEAKeyGenerator extends RawKeyGenerator
{
	
	public IDEAKeyGenerator()
	{
		super("IDEA", 128);
	}

	protected boolean isWeak(byte[] bytes)
	{
		// Up to bytes[15] may be read; an all-zero 16-byte key passes every mask and is weak
		// through the first variant.
		if (bytes[0] == 0 &&
			bytes[1] == 0 &&
			bytes[2] == 0 &&
			(bytes[3] & 0xC0) == 0 &&
			(bytes[5] & 0x7F) == 0 &&
			bytes[6] == 0 &&
			bytes[7] == 0 &&
			bytes[8] == 0 &&
			(bytes[10] & 0x0F) == 0 &&
			bytes[11] == 0 &&
			(bytes[12] & 0xE0) == 0)
		{
			if ((bytes[3] & 0x07) == 0 &&
				bytes[4] == 0 &&
				bytes[5] == 0 &&
				(bytes[9] & 0x1F) == 0 &&
				bytes[10] == 0 &&
				bytes[12] == 0 &&
				(bytes[13] & 0xFE) == 0)
			{
				// 1st variant
				return true;
			}

			if ((bytes[15] & 0x1F) == 0)
			{
				// 2nd variant
				return true;
			}
			
			return false;
		}
		else
		{
			return false;
		}
	}

	protected boolean isValidSize(int bits)
	{
		if (bits != 128)
		{
			return false;
		}
		
		return true;
	}
}
