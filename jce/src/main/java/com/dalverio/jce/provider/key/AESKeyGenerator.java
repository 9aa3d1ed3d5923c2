/*
 * AES key rules for the superclass: 128 passed at construction, 128, 192 or 256 as the only valid
 * sizes and strengths, and a weak-pattern test on the first eight key bytes.
 */
package com.dalverio.jce.provider.key;

public class AESKeyGenerator extends RawKeyGenerator
{
	
	public AESKeyGenerator()
	{
		super("AES", 128);
	}

	protected boolean isWeak(byte[] bytes)
	{
		return (isWeak(bytes, 0));
	}
	
	/*
		Check whether the key is weak
	*/
	private boolean isWeak(byte[] bytes, int offSet)
	{
		// Each k packs two bytes with the low bit cleared: 0 means both are 0x00/0x01, 0xfefe
		// means both are 0xFE/0xFF, so a key starting 01 00 FF FE 00 00 FF FF is weak. The key
		// needs at least 8 bytes from offSet.
		int k1 = (((bytes[offSet    ] & 0xFE) << 8) | (bytes[offSet + 1] & 0xfe));
		int k2 = (((bytes[offSet + 2] & 0xFE) << 8) | (bytes[offSet + 3] & 0xfe));
		int k3 = (((bytes[offSet + 4] & 0xFE) << 8) | (bytes[offSet + 5] & 0xfe));
		int k4 = (((bytes[offSet + 6] & 0xFE) << 8) | (bytes[offSet + 7] & 0xfe));
		
		if ((k1 == 0 || k1 == 0xfefe) &&
			(k2 == 0 || k2 == 0xfefe) &&
			(k3 == 0 || k3 == 0xfefe) &&
			(k4 == 0 || k4 == 0xfefe))
		{
			return true;
		}
		
		return false;
	}

	protected boolean isValidSize(int bits)
	{
		if ((bits != 128) && (bits != 192) && (bits != 256))
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns the strength unchanged; any other value throws.
	 */
	protected int strengthToBits(int strength)
	{
		if ((strength != 128) && (strength != 192) && (strength != 256))
		{
			throw new RuntimeException("Invalid strength value");
		}

		if (strength == 192)
		{
			return 192;
		}
		
		if (strength == 256)
		{
			return 256;
		}

		return 128;
	}

	/**
	 * Returns the same array unmodified: every bit of an AES key is key material, none is parity.
	 */
	protected byte[] fixUp(byte[] key)
	{
		return key;
	}
}
