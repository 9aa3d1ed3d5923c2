/*
 * Packs request frames for the three SM3 hashing steps, init, update and final, and unpacks their
 * responses. Every request starts with a 12-byte header: a 4-byte command word whose last two
 * bytes are 0x76 and a step code (0x01, 0x02 or 0x04), then a big-endian count of the bytes after
 * the first 8, then a key-number word. Length fields are big-endian through inttoByteArray, while
 * flag and curve-number values are little-endian through intToByteArrayCom. The update and final
 * packers place a caller-supplied sm3Data block right after the header. The unpackers strip a
 * fixed header from a response and return null when only an error code came back.
 */
package com.dalverio.jce.provider.ecc;

public class ECSM3Pakg 
{
	/**
	 * Big-endian, so 0x104 becomes 00 00 01 04. Each byte is the byteValue of a further division
	 * by 256, which keeps the low 8 bits.
	 */
	private static byte[] inttoByteArray(int x)
	{
		byte[] rv;
		if (x<=Integer.MAX_VALUE)
		{ 
			Integer xo1= new Integer(x); 
			Integer xo2= new Integer(x/256); 
			Integer xo3= new Integer(x/256/256); 
			Integer xo4= new Integer(x/256/256/256); 
			rv= new byte[4]; 
			rv[0] = xo4.byteValue(); 
			rv[1] = xo3.byteValue(); 
			rv[2] = xo2.byteValue(); 
			rv[3] = xo1.byteValue(); 
		} 
		else 
		{ 
			rv= null; 
		} 
		return rv;
	
	}

	/**
	 * Gives the same bytes in little-endian order, so 6 becomes 06 00 00 00.
	 */
	public static byte[] intToByteArrayCom(int x)
	{
		byte[] rv;
		if (x<=Integer.MAX_VALUE)
		{ 
			Integer xo1= new Integer(x); 
			Integer xo2= new Integer(x/256); 
			Integer xo3= new Integer(x/256/256); 
			Integer xo4= new Integer(x/256/256/256);
			rv= new byte[4]; 
			rv[0] = xo1.byteValue(); 
			rv[1] = xo2.byteValue(); 
			rv[2] = xo3.byteValue(); 
			rv[3] = xo4.byteValue(); 
		} 
		else 
		{ 
			rv= null; 
		} 
		return rv;
	
	}
	
	// big-endian byte order
	private static int Bytetoint(byte  lenBytes[]) 
	{
	
		int rv=0;
		int i=0;
		int len=lenBytes.length;
		for(i=0;i<len;i++) 
		{
			// (b+256)%256 maps each signed byte to 0..255, so 00 00 01 04 gives 260. A first byte
			// of 0x80 or more overflows into a negative int.
			rv=rv*256+(lenBytes[i]+256)%256;
		}
		return rv;
	}
	
	
	public byte[] Sm3_Init_Pkg(byte pubKey[],int curveNum)
	{
		// The frame is 40+pubKey.length bytes. Header at 0-11, flag length and flag at 12-19, ID
		// length at 20-23, four zero bytes as the ID at 24-27, key length at 28-31 and the key
		// from 32, then curve length and curve number in the last 8 bytes. A 260-byte key gives a
		// 300-byte frame with datalen 292.
		byte[] pOutData1 = new byte[4+28+8+pubKey.length];
	
		byte bCmdCode[]=new byte[4];
		bCmdCode[2] = (byte)0x76;
		bCmdCode[3] = (byte)0x01;
	
		byte datalen[]= inttoByteArray(4+28+pubKey.length);
		 
		byte KeyNumber[]=inttoByteArray(0);
	
		byte FlagLen[] = inttoByteArray(4);
		byte Flag[] = intToByteArrayCom(0x00000006);
	
		byte IdLen[] = inttoByteArray(4);
		byte Id[] = new byte[4];
		
		// Written as 0x104 (260) whatever pubKey.length is.
		byte pubKeyLen[] = inttoByteArray(0x00000104);
	
		byte curveNumLen[] = inttoByteArray(4);
		byte curve[] = intToByteArrayCom(curveNum);
	
		System.arraycopy(bCmdCode,0,pOutData1,bCmdCode.length-bCmdCode.length,bCmdCode.length);
		System.arraycopy(datalen,0,pOutData1,2*4-datalen.length,datalen.length);
		System.arraycopy(KeyNumber,0,pOutData1,3*4-KeyNumber.length,KeyNumber.length);
	
		System.arraycopy(FlagLen,0,pOutData1,4*4-FlagLen.length,FlagLen.length);
		System.arraycopy(Flag,0,pOutData1,4*5-Flag.length,Flag.length);
	
		System.arraycopy(IdLen,0,pOutData1,4*6-IdLen.length,IdLen.length);
		// The offset 28-4 = 24 uses Flag.length, which is also 4, so the ID lands at bytes 24-27.
		System.arraycopy(Id,0,pOutData1,4*7-Flag.length,Id.length);
	
		System.arraycopy(pubKeyLen,0,pOutData1,4*8-pubKeyLen.length,pubKeyLen.length);
		System.arraycopy(pubKey,0,pOutData1,4*8,pubKey.length);
	
		// Both trailer fields shift by pubKey.length: the curve length goes at 32+len and the
		// curve number at 36+len.
		System.arraycopy(curveNumLen,0,pOutData1,4*9+pubKey.length-curveNumLen.length,curveNumLen.length);
		System.arraycopy(curve,0,pOutData1,4*10+pubKey.length-curve.length,curve.length);
	
		return pOutData1;
	}
	
	/**  
	 * SM3 带 ID 的初始化请求打包。
	 * @param pubKey           验证签名的公钥
	 * @param Id               SM2 用户 ID
	 * @param curveNum         曲线编号
	 * @return                 打包后的请求数据
	 */
	public byte[] Sm3_ID_Init_Pkg(byte pubKey[],byte[] Id,int curveNum)
	{
		// The frame is 36+Id.length+pubKey.length bytes. Here the ID length field carries
		// Id.length and no 4-byte placeholder is written, so every later field shifts by
		// Id.length. A 16-byte ID and a 260-byte key give 312 bytes with datalen 304.
		byte[] pOutData1 = new byte[4+24+8+pubKey.length+Id.length];
		
		byte bCmdCode[]=new byte[4];
		bCmdCode[2] = (byte)0x76;
		bCmdCode[3] = (byte)0x01;
	
		byte datalen[]= inttoByteArray(4+24+Id.length+pubKey.length); 
		byte KeyNumber[]=inttoByteArray(0);
	
		byte FlagLen[] = inttoByteArray(4);
		// The flag is 0x16 here against 0x06 in Sm3_Init_Pkg; both are written little-endian.
		byte Flag[] = intToByteArrayCom(0x00000016);
	
		byte IdLen[] = inttoByteArray(Id.length);	
		byte pubKeyLen[] = inttoByteArray(0x00000104);
	
		byte curveNumLen[] = inttoByteArray(4);
		byte curve[] = intToByteArrayCom(curveNum);
		
		System.arraycopy(bCmdCode,0,pOutData1,bCmdCode.length-bCmdCode.length,bCmdCode.length);
		System.arraycopy(datalen,0,pOutData1,2*4-datalen.length,datalen.length);
		System.arraycopy(KeyNumber,0,pOutData1,3*4-KeyNumber.length,KeyNumber.length);
	
		System.arraycopy(FlagLen,0,pOutData1,4*4-FlagLen.length,FlagLen.length);
		System.arraycopy(Flag,0,pOutData1,4*5-Flag.length,Flag.length);
	
		System.arraycopy(IdLen,0,pOutData1,4*6-IdLen.length,IdLen.length);
		System.arraycopy(Id,0,pOutData1,4*6,Id.length);
	
		System.arraycopy(pubKeyLen,0,pOutData1,4*7+Id.length-pubKeyLen.length,pubKeyLen.length);
		System.arraycopy(pubKey,0,pOutData1,4*7+Id.length,pubKey.length);
	
		System.arraycopy(curveNumLen,0,pOutData1,4*8+Id.length+pubKey.length-curveNumLen.length,curveNumLen.length);
		System.arraycopy(curve,0,pOutData1,4*9+Id.length+pubKey.length-curve.length,curve.length);
		
		return pOutData1;
	}		
	
	
	public byte[] Sm3_init_UnPkg(byte inputData[])   
	{
		byte[] pSm3Data = null; 
		int errCode = 0;
		try 
		{
			// A null inputData throws NullPointerException at .length, which the catch below also
			// turns into a null return. A response of 0 to 7 bytes fails at inputData[4+m] with
			// ArrayIndexOutOfBoundsException, which is not caught.
			if(inputData.length > 8)
			{
				pSm3Data = new byte[inputData.length-8];
				for(int i=8;i<inputData.length;i++)
				{
					pSm3Data[i-8] = inputData[i];
				}
				return pSm3Data; 
			}
			else
			{
				pSm3Data = new byte[4];
				for(int m=0;m<4;m++)
				{
					pSm3Data[m] = inputData[4+m];	
				}
				errCode = Bytetoint(pSm3Data);
				// This exception is caught just below. The code is printed to stderr and null is
				// returned, so callers see no exception.
				throw new NullPointerException("SM3 Init error code is:" + errCode);
			}
		} 
		catch(NullPointerException e)
		{
			System.err.println(e);
			pSm3Data = null;
		}
		return pSm3Data;
	}
	
	public byte[] Sm3_Updata_Pkg(byte inputData[], byte sm3Data[])
	{
		// The frame is 16+sm3Data.length+inputData.length bytes: header, sm3Data from byte 12, the
		// big-endian length of inputData, then inputData itself. 32 bytes of sm3Data and 100 of
		// input give 148 bytes with datalen 140.
		byte[] pOutData1 = new byte[16+sm3Data.length+inputData.length];
	
		byte bCmdCode[]=new byte[4];
		bCmdCode[2] = (byte)0x76;
		bCmdCode[3] = (byte)0x02;
		byte datalen[]= inttoByteArray(8+sm3Data.length+inputData.length);
		byte KeyNumber[]=inttoByteArray(0);
		byte inputDataLen[]=inttoByteArray(inputData.length);
		
		
		System.arraycopy(bCmdCode,0,pOutData1,bCmdCode.length-bCmdCode.length,bCmdCode.length);
		System.arraycopy(datalen,0,pOutData1,2*4-datalen.length,datalen.length);
		System.arraycopy(KeyNumber,0,pOutData1,3*4-KeyNumber.length,KeyNumber.length);
	
		System.arraycopy(sm3Data,0,pOutData1,12,sm3Data.length);
		System.arraycopy(inputDataLen,0,pOutData1,16+sm3Data.length-inputDataLen.length,inputDataLen.length);
		System.arraycopy(inputData,0,pOutData1,16+sm3Data.length,inputData.length);
			
	
		return pOutData1;
	}

	public byte[] Sm3_Updata_UnPkg(byte inputData[])   
	{
		byte[] pSm3Data = null; 
		int errCode = 0;
		try 
		{
			// Same split as Sm3_init_UnPkg. The payload after byte 8 is returned, or the error
			// code in bytes 4 to 7 is printed and null is returned.
			if(inputData.length > 8)
			{
				pSm3Data = new byte[inputData.length-8];
				System.arraycopy(inputData, 8, pSm3Data, 0,inputData.length-8);
			}
			else
			{
				pSm3Data = new byte[4];
				for(int m=0;m<4;m++)
				{
					pSm3Data[m] = inputData[4+m];	
				}
				errCode = Bytetoint(pSm3Data);
				throw new NullPointerException("SM3 Init error code is:" + errCode);
			}
		} 
		catch(NullPointerException e)
		{
			System.err.println(e);
			pSm3Data = null;
		}
		return pSm3Data;
	}

	public byte[] Sm3_Final_Pkg(byte sm3Data[])
	{
		// The frame is 16+sm3Data.length bytes. The key-number word holds 32 here rather than 0,
		// sm3Data starts at byte 12, and four zero bytes close the frame.
		byte[] pOutData1 = new byte[16+sm3Data.length];
	
		byte bCmdCode[]=new byte[4];
		bCmdCode[2] = (byte)0x76;
		bCmdCode[3] = (byte)0x04;
		byte datalen[]= inttoByteArray(8+sm3Data.length);
		byte KeyNumber[]=inttoByteArray(32);
		byte tmpInt[]=inttoByteArray(0);
		System.arraycopy(bCmdCode,0,pOutData1,bCmdCode.length-bCmdCode.length,bCmdCode.length);
		System.arraycopy(datalen,0,pOutData1,2*4-datalen.length,datalen.length);
		System.arraycopy(KeyNumber,0,pOutData1,3*4-KeyNumber.length,KeyNumber.length);
		System.arraycopy(sm3Data,0,pOutData1,12,sm3Data.length);
		System.arraycopy(tmpInt,0,pOutData1,12+sm3Data.length,4);
			
		return pOutData1;
	}

	/**
	 * A response longer than 12 bytes returns everything from byte 12 on. Otherwise bytes 4 to 7
	 * are printed as the error code and null is returned, the same way as Sm3_init_UnPkg.
	 */
	public byte[] Sm3_Final_UnPkg(byte inputData[])   
	{
		byte[] pSm3Data = null; 
		int errCode = 0;
		try 
		{	
			if(inputData.length > 12)
			{
				pSm3Data = new byte[inputData.length-12];
			for(int i=12;i<inputData.length;i++){
				pSm3Data[i-12] = inputData[i];
			}
				return pSm3Data; 
			}
			else
			{
				// A response of 12 bytes or fewer still reads its code from bytes 4 to 7. Fewer
				// than 8 bytes therefore throws ArrayIndexOutOfBoundsException, which this catch
				// does not handle.
				pSm3Data = new byte[4];
				for(int m=0;m<4;m++){
				pSm3Data[m] = inputData[4+m];	
				}
				errCode = Bytetoint(pSm3Data);
				throw new NullPointerException("SM3 Final error code is:" + errCode);
			}
		} 
		catch(NullPointerException e)
		{
			System.err.println(e);
			pSm3Data = null;
		}
		return pSm3Data;
	}
}
