/*
 * Builds and parses byte buffers that carry 4-byte big-endian length or code prefixes.
 * param_to_bytes and bytes_to_param wrap and unwrap one length-prefixed field. packData joins
 * fields behind a leading int, GenRetData prefixes a command code and payload length, and
 * unpackData splits length-prefixed fields into caller buffers. getErrCode and getErrMsg read a
 * reply whose first int is a code and whose message length sits at offset 8.
 */
package com.dalverio.jce.util;

public class HsmUtil {
	
	public static byte[] param_to_bytes(int paramLen, byte[] param) {	
		
		// The result is the big-endian length followed by the first paramLen bytes of param;
		// paramLen 3 gives 00 00 00 03 and then three bytes.
		byte retBuf[] = new byte[paramLen + 4];
		
		System.arraycopy(BigEnd_intToBytes(paramLen), 0, retBuf, 0, 4);
		System.arraycopy(param, 0, retBuf, 4, paramLen);
		
		return retBuf;
	}

	public static byte[] bytes_to_param(byte[] paramWithLen) {	
		
		// The length comes from bytes 0-3 and that many bytes are copied from offset 4, so the
		// input must hold at least Len+4 bytes.
		int Len = BigEnd_bytesToInt(paramWithLen, 0);
		byte param[] = new byte[Len];
		
		System.arraycopy(paramWithLen, 4, param, 0, Len);
		
		return param;
	}
	
	public static byte[] BigEnd_intToBytes(int n) {
        byte[] b = new byte[4];

        b[3] = (byte) (n & 0xff);
        b[2] = (byte) (n >> 8 & 0xff);
        b[1] = (byte) (n >> 16 & 0xff);
        b[0] = (byte) (n >> 24 & 0xff);

        return b;
    }

    public static int BigEnd_bytesToInt(byte[] b, int offSet) {
        // Masking with 0xff stops each byte from sign-extending before it is shifted into place.
        return (b[3+offSet] & 0xff) | (b[2+offSet] & 0xff) << 8
                | (b[1+offSet] & 0xff) << 16 | (b[0+offSet] & 0xff) << 24;
    }
    
    
    public static byte[] LitEnd_intToBytes(int n) {
        byte[] b = new byte[4];

        b[0] = (byte) (n & 0xff);
        b[1] = (byte) (n >> 8 & 0xff);
        b[2] = (byte) (n >> 16 & 0xff);
        b[3] = (byte) (n >> 24 & 0xff);

        return b;
    }

    public static int LitEnd_bytesToInt(byte[] b, int offSet) {
        return (b[0+offSet] & 0xff) | (b[1+offSet] & 0xff) << 8
                | (b[2+offSet] & 0xff) << 16 | (b[3+offSet] & 0xff) << 24;
    }
	
	/**
	 * Only the first num arrays are packed, back to back after addVal, with no length per array.
	 */
	public static byte[] packData(int addVal, int num, byte[]... param) {
		
		int Len = 0;
		int offSet = 4;
		
		
		for (int i = 0; i < num; i++) {
			Len += param[i].length;
		}
		
		byte retBuf[] = new byte[Len + 4];
		
		System.arraycopy(BigEnd_intToBytes(addVal), 0, retBuf, 0, 4);
		offSet = 4;  
		    
		for (int i = 0; i < num; i++) {
			System.arraycopy(param[i], 0, retBuf, offSet, param[i].length);
			offSet += (param[i].length);
		}
		
		return retBuf;
	}
	

	public static byte[] GenRetData(int cmdCode, byte[] pack) {

		byte[] retData = null;

		if (pack != null) {
			retData = new byte[pack.length + 8];

			System.arraycopy(BigEnd_intToBytes(cmdCode), 0, retData, 0, 4);
			System.arraycopy(BigEnd_intToBytes(pack.length), 0, retData, 4, 4);
			System.arraycopy(pack, 0, retData, 8, pack.length);

		} else {

			// Without a payload the reply is only the 4-byte command code, with no length field.
			retData = new byte[4];

			System.arraycopy(BigEnd_intToBytes(cmdCode), 0, retData, 0, 4);

		}

		return retData;
	}

	/**
	 * Copies a length field plus that many bytes into each buffer in turn and returns how many
	 * buffers were visited, or 4013 when a length exceeds the input size or the buffer's room less
	 * 4.
	 */
	public static int unpackData(byte[] inParam, byte[] addVal, byte[]... outParam) {

		int tmpOutParamLen = 0;
		int retInt = 0;
		int offSet = 0;
		int inParamLen = 0;

		System.arraycopy(inParam, 0, addVal, 0, 4);
		offSet = 4;

		for (byte[] strTmp1 : outParam) {
			
			retInt++;

			tmpOutParamLen = strTmp1.length;
			
			// Stops once no bytes follow the next length field; that buffer has still been
			// counted.
			if (inParam.length <= offSet + 4) {
				inParamLen = 0;
				break;
			} else {
				
				inParamLen = (BigEnd_bytesToInt(inParam, offSet));

				if (inParamLen > inParam.length) {
					return 4013;
				}
				
				if (inParamLen > tmpOutParamLen - 4) {
					return 4013;
				}
				

				if (offSet >= inParam.length) {
					break;
				}

				System.arraycopy(inParam, offSet, strTmp1, 0, inParamLen + 4);

				offSet += inParamLen + 4;
			}

		}

		return retInt;
	}
	

    public static boolean cmpareBytes( byte [] a, byte [] b, int bOffSet){
        int aLen = a.length;
        int bLen = b.length;
        boolean retVal = false;

        if( (aLen < bOffSet) || (bLen < bOffSet) )
            return false;
        else {
            // With bOffSet 0 the loop never runs, so the result is false.
            for (int i=0; i<bOffSet; i++) {
                if( a[i] != b[i] )
                    return false;
                else
                    retVal = true;
            }
        }
            
        return retVal;
    }
    
    public static int getErrCode(byte[] inData) {
		
		int errCode = BigEnd_bytesToInt(inData, 0);
		return errCode;
	}
    
    
    
    public static String getErrMsg(byte[] inData) {
		
		String errMsg = null;
		byte[] lenByte = new byte[4];
		int lenInt = 0;
		
		// The message is decoded with the platform default charset.
		if (inData.length < 12) return null;
		
		System.arraycopy(inData, 8, lenByte, 0, 4);
		
		lenInt = BigEnd_bytesToInt(lenByte, 0);
		
		byte[] msgByte = new byte[lenInt];
		
		System.arraycopy(inData, 12, msgByte, 0, lenInt);
		
		errMsg = new String(msgByte);
		
		
		return errMsg;
	}
    
	public static boolean areEqual(byte[] a, byte[] b)
    {
        if (a == b)
            return true;

        if (a == null || b == null)
            return false;

        if (a.length != b.length)
        {
            return false;
        }

        for (int i = 0; i != a.length; i++)
        {
            if (a[i] != b[i])
            {
                return false;
            }
        }

        return true;
    }
}
