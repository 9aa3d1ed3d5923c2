/*
 * Builds binary request frames for cryptographic commands and parses the reply frames, without
 * doing any I/O itself beyond printing parse errors. Each Pkg_Data_* builder writes a 4-byte
 * command code, then a 4-byte big-endian count of the bytes that follow, then fixed-offset or
 * length-prefixed fields. Each UnPkg_Data_* parser either strips a reply header to return the
 * payload, or takes the 4-byte error code at offsets 4..7. Pkg_Data and UnPkg_Data are the entry
 * points that pick a builder or parser by integer flag; a request flag is usually even and its
 * reply flag one higher. The only shared state is static byte buffers, one of which the ECC sign
 * and decrypt builders copy into their frames.
 */
package com.dalverio.jce.provider.hsmcsp;

import com.dalverio.jce.util.HsmUtil;

public class DAPackage
{
	/**
	 * Flag values for Pkg_Data (request builders) and, one higher, for UnPkg_Data (reply parsers).
	 * Both switches test literal numbers rather than these fields, and the fields are not final,
	 * so reassigning a field here changes no dispatch; a renumbering has to be made in the switch
	 * labels too.
	 */
	public static int PKGDATA_GEN_TRUE_RAND_DATA = 3;
	public static int UNPKGDATA_GEN_TRUE_RAND_DATA = 4;
	public static int PKGDATA_SSF33_ENC_STD = 5;
	public static int UNPKGDATA_SSF33_ENC_STD = 6;
	public static int PKGDATA_SSF33_DEC_STD = 7;
	public static int UNPKGDATA_SSF33_DEC_STD = 8;
	public static int PKGDATA_GEN_NEW_RSA_KEY_PAIR = 9;
	public static int UNPKGDATA_GEN_NEW_RSA_KEY_PAIR = 10;
	public static int PKGDATA_GET_RSA_PUBKEY = 11;
	public static int UNPKGDATA_GET_RSA_PUBKEY = 12;
	public static int PKGDATA_RSA_PUBKEY_RAW = 13;
	public static int UNPKGDATA_RSA_PUBKEY_RAW = 14;
	public static int PKGDATA_RSA_PRIKEY_RAW = 15;
	public static int UNPKGDATA_RSA_PRIKEY_RAW = 16;
	public static int PKGDATA_LOGIN = 17;
	public static int UNPKGDATA_LOGIN = 18;
	/**
	 * Logout has only a request value, and it is odd. UnPkg_Data also accepts 19 and answers it
	 * with the logout request bytes rather than parsing anything.
	 */
	public static int PKGDATA_LOGOUT = 19;
	public static int PKGDATA_SCB2ECB_ENC_STD = 20;
	public static int UNPKGDATA_SCB2ECB_ENC_STD = 21;
	public static int PKGDATA_SCB2ECB_DEC_STD = 22;
	public static int UNPKGDATA_SCB2ECB_DEC_STD = 23;
	public static int PKGDATA_SCB2CBC_ENC_STD = 24;
	public static int UNPKGDATA_SCB2CBC_ENC_STD = 25;
	public static int PKGDATA_SCB2CBC_DEC_STD = 26;
	public static int UNPKGDATA_SCB2CBC_DEC_STD = 27;
	public static int PKGDATA_DES_ENC_STD = 28;
	public static int UNPKGDATA_DES_ENC_STD = 29;
	public static int PKGDATA_DES_DEC_STD = 30;
	public static int UNPKGDATA_DES_DEC_STD = 31;
	public static int PKGDATA_AES_ENC_STD = 32;
	public static int UNPKGDATA_AES_ENC_STD = 33;
	public static int PKGDATA_AES_DEC_STD = 34;
	public static int UNPKGDATA_AES_DEC_STD = 35;
	public static int PKGDATA_DESEDE_ENC_STD = 36;
	public static int UNPKGDATA_DESEDE_ENC_STD = 37;
	public static int PKGDATA_DESEDE_DEC_STD = 38;
	public static int UNPKGDATA_DESEDE_DEC_STD = 39;
	public static int PKGDATA_SSF33CBC_ENC_STD = 40;
	public static int UNPKGDATA_SSF33CBC_ENC_STD = 41;
	public static int PKGDATA_SSF33CBC_DEC_STD = 42;
	public static int UNPKGDATA_SSF33CBC_DEC_STD = 43;
	public static int PKGDATA_AESCBC_ENC_STD = 44;
	public static int UNPKGDATA_AESCBC_ENC_STD = 45;
	public static int PKGDATA_AESCBC_DEC_STD = 46;
	public static int UNPKGDATA_AESCBC_DEC_STD = 47;
	public static int PKGDATA_DESCBC_ENC_STD = 48;
	public static int UNPKGDATA_DESCBC_ENC_STD = 49;
	public static int PKGDATA_DESCBC_DEC_STD = 50;
	public static int UNPKGDATA_DESCBC_DEC_STD = 51;
	public static int PKGDATA_DESEDECBC_ENC_STD = 52;
	public static int UNPKGDATA_DESEDECBC_ENC_STD = 53;
	public static int PKGDATA_DESEDECBC_DEC_STD = 54;
	public static int UNPKGDATA_DESEDECBC_DEC_STD = 55;
	public static int PKGDATA_MAINKEY_ENC_STD = 56;
	public static int UNPKGDATA_MAINKEY_ENC_STD = 57;
	public static int PKGDATA_MAINKEY_DEC_STD = 58;
	public static int UNPKGDATA_MAINKEY_DEC_STD = 59;
	public static int PKGDATA_GEN_NEW_ECC_KEY_PAIR = 60;
	public static int UNPKGDATA_GEN_NEW_ECC_KEY_PAIR = 61;
	public static int PKGDATA_GET_ECC_PUBKEY = 62;
	public static int UNPKGDATA_GET_ECC_PUBKEY = 63;
	public static int PKGDATA_ECC_SIGN = 64;
	public static int UNPKGDATA_ECC_SIGN = 65;
	public static int PKGDATA_ECC_VERFIY = 66;
	public static int UNPKGDATA_ECC_VERFIY = 67;
	public static int PKGDATA_ECC_ENC = 68;
	public static int UNPKGDATA_ECC_ENC = 69;
	public static int PKGDATA_ECC_DNC = 70;
	public static int UNPKGDATA_ECC_DNC = 71;
	/**
	 * Values 72 and 73 get no field, yet Pkg_Data still accepts 72 and routes it to the ECC
	 * decrypt builder, the same as 70.
	 */
	public static int PKGDATA_SM6ECB_ENC_STD = 74;
	public static int UNPKGDATA_SM6ECB_ENC_STD = 75;
	public static int PKGDATA_SM6ECB_DEC_STD = 76;
	public static int UNPKGDATA_SM6ECB_DEC_STD = 77;
	public static int PKGDATA_SM6CBC_ENC_STD = 78;
	public static int UNPKGDATA_SM6CBC_ENC_STD = 79;
	public static int PKGDATA_SM6CBC_DEC_STD = 80;
	public static int UNPKGDATA_SM6CBC_DEC_STD = 81;
	public static int PKGDATA_SM4ECB_ENC_STD = 82;
	public static int UNPKGDATA_SM4ECB_ENC_STD = 83;
	public static int PKGDATA_SM4ECB_DEC_STD = 84;
	public static int UNPKGDATA_SM4ECB_DEC_STD = 85;
	public static int PKGDATA_SM4CBC_ENC_STD = 86;
	public static int UNPKGDATA_SM4CBC_ENC_STD = 87;
	public static int PKGDATA_SM4CBC_DEC_STD = 88;
	public static int UNPKGDATA_SM4CBC_DEC_STD = 89;

	/**
	 * A 292-byte buffer that the ECC sign and decrypt builders copy into the key area whenever the
	 * key number is not 0. Its size matches the 292-byte private-key length those two frames
	 * declare.
	 */
	private static byte[] curveData0 = new byte[292];
	private static byte[] curveData = { -123, 66, -42, -98, 76, 4, 79, 24, -24, -71, 36, 53, -65, 111, -9, -34, 69, 114, -125, -111, 92, 69, 81, 125, 114, 46, -37, -117, 8, -15, -33, -61, 120, 121, 104, -76, -6, 50, -61, -3, 36, 23, -124, 46, 115, -69, -2, -1, 47, 60, -124, -117, 104, 49, -41, -32, -20, 101, 34, -117, 57, 55, -28, -104, 99, -28, -58, -45, -78, 59, 12, -124, -100, -8, 66, 65, 72, 75, -2, 72, -10, 29, 89, -91, -79, 107, -96, 110, 110, 18, -47, -38, 39, -59, 36, -102, 66, 29, -21, -42, 27, 98, -22, -74, 116, 100, 52, -21, -61, -52, 49, 94, 50, 34, 11, 59, -83, -43, 11, -36, 76, 78, 108, 20, 127, -19, -44, 61, 6, -128, 81, 43, -53, -76, 44, 7, -44, 115, 73, -46, 21, 59, 112, -60, -27, -41, -3, -4, -65, -93, 110, -95, -88, 88, 65, -71, -28, 110, 9, -94, -123, 66, -42, -98, 76, 4, 79, 24, -24, -71, 36, 53, -65, 111, -9, -35, 41, 119, 32, 99, 4, -123, 98, -115, 90, -25, 78, -25, -61, 46, 121, -73, 0, 1, 0, 0 };

	/**
	 * Picks one builder by TypeFlag and forwards only the arguments that builder reads; object
	 * arguments it does not forward may be null. Flags without a case, including every odd reply
	 * value, return null. Example: TypeFlag 32 calls the AES builder with nKeyLen, nKeyNumber,
	 * pInData, nInDataLen and pKey, and ignores pKey33, Password, IV and the rest.
	 */
	public static byte[] Pkg_Data(int TypeFlag, int nRandomDataLen, byte[] pKey33, int nKeyLen, byte[] pInData, int nInDataLen, int nKeyNumber, int nModulus, byte[] pPublicKey, byte[] pPrivateKey, String Password, byte[] pKey, int nIVLen, byte[] IV)
	{
		switch (TypeFlag)
		{
		case 3:
			return Pkg_Data_GenerateTrueRandData(nRandomDataLen);
		case 5:
			return Pkg_Data_SSF33EncryptStd(pKey33, nKeyLen, pInData, nInDataLen);

		case 7:
			return Pkg_Data_SSF33DecryptStd(pKey33, nKeyLen, pInData, nInDataLen);

		case 9:
			return Pkg_Data_GenerateRSAKeyPair(nKeyNumber, nModulus);
		case 11:
			return Pkg_Data_GetRSAPublicKey(nKeyNumber);
		case 13:
			return Pkg_Data_RSAPublicRaw(nKeyNumber, pPublicKey, pInData, nInDataLen);
		case 15:
			return Pkg_Data_RSAPrivateRaw(nKeyNumber, pPrivateKey, pInData, nInDataLen);
		case 17:
			return Pkg_Data_Login(Password);

		case 19:
			return Pkg_Data_Logout();

		case 20:
			return Pkg_Data_SCB2ECBEncryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey);
		case 22:
			return Pkg_Data_SCB2ECBDecryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey);
		case 24:
			return Pkg_Data_SCB2CBCEncryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey, nIVLen, IV);
		case 26:
			return Pkg_Data_SCB2CBCDecryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey, nIVLen, IV);
		case 28:
			return Pkg_Data_DESEncryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey);
		case 30:
			return Pkg_Data_DESDecryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey);
		case 32:
			return Pkg_Data_AESEncryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey);
		case 34:
			return Pkg_Data_AESDecryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey);
		case 36:
			return Pkg_Data_DESedeEncryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey);
		case 38:
			return Pkg_Data_DESedeDecryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey);
		case 40:
			return Pkg_Data_SSF33CBCEncryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey, nIVLen, IV);
		case 42:
			return Pkg_Data_SSF33CBCDecryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey, nIVLen, IV);
		case 44:
			return Pkg_Data_AESCBCEncryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey, nIVLen, IV);
		case 46:
			return Pkg_Data_AESCBCDecryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey, nIVLen, IV);
		case 48:
			return Pkg_Data_DESCBCEncryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey, nIVLen, IV);
		case 50:
			return Pkg_Data_DESCBCDecryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey, nIVLen, IV);
		case 52:
			return Pkg_Data_DESedeCBCEncryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey, nIVLen, IV);
		case 54:
			return Pkg_Data_DESedeCBCDecryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey, nIVLen, IV);
		// Both main-key builders receive 0 as nFlag from here.
		case 56:
			return Pkg_Data_MainKeyEncryptStd(pInData, nInDataLen, 0);
		case 58:
			return Pkg_Data_MainKeyDecryptStd(pInData, nInDataLen, 0);
		case 60:
			return Pkg_Data_GenerateECCKeyPair(nKeyNumber, nModulus);
		case 62:
			return Pkg_Data_GetECCPublicKey(nKeyNumber);
		case 64:
			return Pkg_Data_ECCSignData(pInData, nKeyNumber, pPrivateKey);
		// The verify builder takes pKey33 as the signature, pInData as the signed data and
		// pPublicKey as the key, so a caller verifying a signature passes it in pKey33.
		case 66:
			return Pkg_Data_ECCVerifyData(pKey33, pInData, pPublicKey);
		case 68:
			return Pkg_Data_ECCEncData(pInData, nKeyNumber, pPrivateKey);
		case 70:
			return Pkg_Data_ECCDecData(pInData, nKeyNumber, pPrivateKey);
		// Same call as case 70, so flags 70 and 72 build identical ECC decrypt frames.
		case 72:
			return Pkg_Data_ECCDecData(pInData, nKeyNumber, pPrivateKey);
		case 74:
			return Pkg_Data_SM6ECBEncryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey);
		case 76:
			return Pkg_Data_SM6ECBDecryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey);
		case 78:
			return Pkg_Data_SM6CBCEncryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey, nIVLen, IV);
		case 80:
			return Pkg_Data_SM6CBCDecryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey, nIVLen, IV);
		case 82:
			return Pkg_Data_SM4ECBEncryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey);
		case 84:
			return Pkg_Data_SM4ECBDecryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey);
		case 86:
			return Pkg_Data_SM4CBCEncryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey, nIVLen, IV);
		case 88:
			return Pkg_Data_SM4CBCDecryptStd(nKeyLen, nKeyNumber, pInData, nInDataLen, pKey, nIVLen, IV);
		}
		return null;
	}

	/**
	 * Dispatches on an UNPKGDATA value to the matching response parser. Each parser returns either
	 * the payload or the raw error-code bytes (the random-data parser null). An unknown flag
	 * returns null.
	 */
	public static byte[] UnPkg_Data(int TypeFlag, byte[] InPutData)
	{
		// Each parser reads InPutData.length first, so a null reply raises NullPointerException
		// inside its own try, is printed, and null comes back. Apart from the login parser, a
		// reply shorter than 8 bytes makes the error branch read past the end, and that
		// ArrayIndexOutOfBoundsException is not caught and reaches the caller.
		switch (TypeFlag)
		{
		case 4:
			return UnPkg_Data_GenerateTrueRandData(InPutData);
		case 6:
			return UnPkg_Data_SSF33EncryptStd(InPutData);

		case 8:
			return UnPkg_Data_SSF33DecryptStd(InPutData);

		case 10:
			return UnPkg_Data_GenerateRSAKeyPair(InPutData);
		case 12:
			return UnPkg_Data_GetRSAPublicKey(InPutData);
		case 14:
			return UnPkg_Data_RSAPublicRaw(InPutData);
		case 16:
			return UnPkg_Data_RSAPrivateRaw(InPutData);
		case 18:
			return UnPkg_Data_Login(InPutData);

		// InPutData is ignored here; the result is always the 4-byte logout request frame.
		case 19:
			return Pkg_Data_Logout();

		case 21:
			return UnPkg_Data_SCB2ECBEncryptStd(InPutData);
		case 23:
			return UnPkg_Data_SCB2ECBDecryptStd(InPutData);
		case 25:
			return UnPkg_Data_SCB2CBCEncryptStd(InPutData);
		case 27:
			return UnPkg_Data_SCB2CBCDecryptStd(InPutData);
		case 29:
			return UnPkg_Data_DESEncryptStd(InPutData);
		case 31:
			return UnPkg_Data_DESDecryptStd(InPutData);
		case 33:
			return UnPkg_Data_AESEncryptStd(InPutData);
		case 35:
			return UnPkg_Data_AESDecryptStd(InPutData);
		case 37:
			return UnPkg_Data_DESedeEncryptStd(InPutData);
		case 39:
			return UnPkg_Data_DESedeDecryptStd(InPutData);
		case 41:
			return UnPkg_Data_SSF33CBCEncryptStd(InPutData);
		case 43:
			return UnPkg_Data_SSF33CBCDecryptStd(InPutData);
		case 45:
			return UnPkg_Data_AESCBCEncryptStd(InPutData);
		case 47:
			return UnPkg_Data_AESCBCDecryptStd(InPutData);
		case 49:
			return UnPkg_Data_DESCBCEncryptStd(InPutData);
		case 51:
			return UnPkg_Data_DESCBCDecryptStd(InPutData);
		case 53:
			return UnPkg_Data_DESedeCBCEncryptStd(InPutData);
		case 55:
			return UnPkg_Data_DESedeCBCDecryptStd(InPutData);
		case 57:
			return UnPkg_Data_MainKeyEncryptStd(InPutData);
		case 59:
			return UnPkg_Data_MainKeyDecryptStd(InPutData);
		case 61:
			return UnPkg_Data_GenerateECCKeyPair(InPutData);
		case 63:
			return UnPkg_Data_GetECCPublicKey(InPutData);
		case 65:
			return UnPkg_Data_ECCSignData(InPutData);
		case 67:
			return UnPkg_Data_ECCVerifyData(InPutData);
		case 69:
			return UnPkg_Data_ECCEncData(InPutData);
		case 71:
			return UnPkg_Data_ECCDecData(InPutData);
		case 75:
			return UnPkg_Data_SM6ECBEncryptStd(InPutData);
		case 77:
			return UnPkg_Data_SM6ECBDecryptStd(InPutData);
		case 79:
			return UnPkg_Data_SM6CBCEncryptStd(InPutData);
		case 81:
			return UnPkg_Data_SM6CBCDecryptStd(InPutData);
		case 83:
			return UnPkg_Data_SM4ECBEncryptStd(InPutData);
		case 85:
			return UnPkg_Data_SM4ECBDecryptStd(InPutData);
		case 87:
			return UnPkg_Data_SM4CBCEncryptStd(InPutData);
		case 89:
			return UnPkg_Data_SM4CBCDecryptStd(InPutData);
		}
		return null;
	}

	/**
	 * Builds a fixed 12-byte frame: code {0,0,97,0}, remaining length 4 (12 minus the 8 header
	 * bytes), then the requested count. Example: nRandomDataLen 16 gives 00 00 61 00 | 00 00 00 04
	 * | 00 00 00 10.
	 */
	public static byte[] Pkg_Data_GenerateTrueRandData(int nRandomDataLen)
	{
		byte[] pOutData = new byte[12];
		byte[] bCmdCode = { 0, 0, 97, 0 };
		byte[] nCmdDateLen = inttoByteArray(4);
		byte[] nRandomDataLenTemp = inttoByteArray(nRandomDataLen);
		// Every field array is 4 bytes, so "4 - length" is 0 and the subtraction only right-aligns
		// a field in its 4-byte slot. The same idiom recurs in every builder, and it relies on
		// inttoByteArray returning exactly 4 bytes.
		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(nRandomDataLenTemp, 0, pOutData, 12 - nRandomDataLenTemp.length, nRandomDataLenTemp.length);
		return pOutData;
	}

	/**
	 * Shared response contract, repeated by most parsers below. A response longer than 12 bytes is
	 * success and the bytes after the 12-byte header are returned. Otherwise bytes 4..7 are taken
	 * as the device error code, printed to stderr, and returned as a 4-byte array; here null is
	 * returned instead, since four code bytes could pass for four random bytes. Nothing is
	 * thrown to the caller for a short response.
	 */
	static byte[] UnPkg_Data_GenerateTrueRandData(byte[] InPutData)
	{
		int errCode = 0;
		byte[] pRandomData = null;
		try
		{
			if (InPutData.length > 12)
			{
				// A 30-byte reply yields 18 random bytes copied from offsets 12..29.
				pRandomData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pRandomData[(i - 12)] = InPutData[i];
				}
			}
			else
			{
				pRandomData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pRandomData[m] = InPutData[(4 + m)];
				}
				// The code is decoded only to build the message; the branch below discards the
				// bytes.
				errCode = Bytetoint(pRandomData);
			}
			// This exception is caught a few lines below, so it only routes the message to stderr.
			// Null is returned, not the 4 error-code bytes, which could pass for random data.
			if (InPutData.length <= 12) {
				throw new NullPointerException("GenerateTrueRandData error code is:" + errCode);
			}
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
			pRandomData = null;
		}
		return pRandomData;
	}

	/**
	 * Frame: code {0,0,88,0}, remaining length, a key-change flag fixed at 1, key length, key,
	 * input length, input. The array is sized from nKeyLen, but the key copy and all later offsets
	 * use pKey33.length, so the two must be equal or the copy overruns or leaves a gap. Example:
	 * 16-byte key and 32-byte input give 68 bytes with length field 60, key at 16..31, input
	 * length at 32..35, and input at 36..67.
	 */
	static byte[] Pkg_Data_SSF33EncryptStd(byte[] pKey33, int nKeyLen, byte[] pInData, int nInDataLen)
	{
		byte[] pOutData = new byte[pInData.length + 20 + nKeyLen];

		byte[] bCmdCode = { 0, 0, 88, 0 };
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 12 + nKeyLen);
		byte[] bKeyChangeFlag = inttoByteArray(1);
		byte[] nkeyLen = inttoByteArray(nKeyLen);
		byte[] bvKey33 = pKey33;
		// The device is told nInDataLen, but pInData.length is what gets copied and what sized the
		// frame, so callers keep them equal.
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyChangeFlag, 0, pOutData, 12 - bKeyChangeFlag.length, bKeyChangeFlag.length);
		System.arraycopy(nkeyLen, 0, pOutData, 16 - nkeyLen.length, nkeyLen.length);
		System.arraycopy(bvKey33, 0, pOutData, 16, bvKey33.length);
		// The input-length field ends right where the key ends plus 4 bytes; with a 16-byte key it
		// occupies 32..35.
		System.arraycopy(nInDataLenTemp, 0, pOutData, 20 + bvKey33.length - nInDataLenTemp.length, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 20 + bvKey33.length, pInData.length);

		return pOutData;
	}

	/**
	 * Success returns the reply minus its 12-byte header. On a short reply the 4 error-code bytes
	 * are printed and also returned, unlike the random-data parser, which returns null in that
	 * case.
	 */
	static byte[] UnPkg_Data_SSF33EncryptStd(byte[] InPutData)
	{
		int errCode = 0;
		byte[] pSSF33EnData = null;
		try
		{
			if (InPutData.length > 12)
			{
				pSSF33EnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pSSF33EnData[(i - 12)] = InPutData[i];
				}
			}
			else
			{
				pSSF33EnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pSSF33EnData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pSSF33EnData);
			}
			// The throw only reaches the catch below to print the code; pSSF33EnData already holds
			// the error bytes and is returned unchanged.
			if (InPutData.length <= 12) {
				throw new NullPointerException("SSF33EncryptStd error code is:" + errCode);
			}
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pSSF33EnData;
	}

	/**
	 * Same layout and size rules as the SSF33 encrypt builder. Only the command code differs
	 * ({0,0,89,0} instead of {0,0,88,0}), so a layout change to one must be mirrored here.
	 */
	static byte[] Pkg_Data_SSF33DecryptStd(byte[] pKey33, int nKeyLen, byte[] pInData, int nInDataLen)
	{
		byte[] pOutData = new byte[pInData.length + 20 + nKeyLen];

		byte[] bCmdCode = { 0, 0, 89, 0 };
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 12 + nKeyLen);
		byte[] bKeyChangeFlag = inttoByteArray(1);
		byte[] nkeyLen = inttoByteArray(nKeyLen);
		byte[] bvKey33 = pKey33;
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyChangeFlag, 0, pOutData, 12 - bKeyChangeFlag.length, bKeyChangeFlag.length);
		System.arraycopy(nkeyLen, 0, pOutData, 16 - nkeyLen.length, nkeyLen.length);
		System.arraycopy(bvKey33, 0, pOutData, 16, bvKey33.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 20 + bvKey33.length - nInDataLenTemp.length, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 20 + bvKey33.length, pInData.length);
		return pOutData;
	}

	/**
	 * Same parsing as the SSF33 encrypt parser. A 12-byte reply has an empty body but still takes
	 * the error branch, because the test is strictly greater than 12, so an empty array is never
	 * returned.
	 */
	static byte[] UnPkg_Data_SSF33DecryptStd(byte[] InPutData)
	{
		int errCode = 0;
		byte[] pSSF33DeData = null;
		try
		{
			if (InPutData.length > 12)
			{
				pSSF33DeData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pSSF33DeData[(i - 12)] = InPutData[i];
				}
			}
			else
			{
				pSSF33DeData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pSSF33DeData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pSSF33DeData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("SSF33DecryptStd error code is:" + errCode);
			}
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pSSF33DeData;
	}

	/**
	 * Builds a fixed 28-byte frame: code {0,0,66,0}, remaining length 20, key number, modulus
	 * length 4, modulus, exponent length 4, and exponent 65537 (00 01 00 01). Example: key 2 with
	 * modulus 2048 puts 00 00 00 02 at bytes 8..11 and 00 00 08 00 at 16..19.
	 */
	static byte[] Pkg_Data_GenerateRSAKeyPair(int nKeyNumber, int nModulus)
	{
		byte[] pOutData = new byte[28];

		byte[] bCmdCode = { 0, 0, 66, 0 };
		byte[] nCmdDateLen = inttoByteArray(20);
		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] bModulusLen = inttoByteArray(4);
		byte[] bModulus = inttoByteArray(nModulus);
		byte[] bPublicExponentLen = inttoByteArray(4);
		byte[] bPublicExponent = inttoByteArray(65537);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		System.arraycopy(bModulusLen, 0, pOutData, 16 - bModulusLen.length, bModulusLen.length);
		System.arraycopy(bModulus, 0, pOutData, 20 - bModulus.length, bModulus.length);
		System.arraycopy(bPublicExponentLen, 0, pOutData, 24 - bPublicExponentLen.length, bPublicExponentLen.length);
		// Copied at a fixed offset 24 instead of right-aligned; the bytes are the same because the
		// array is 4 long.
		System.arraycopy(bPublicExponent, 0, pOutData, 24, bPublicExponent.length);
		return pOutData;
	}

	/**
	 * Reads a reply laid out as header, public-key length at 8..11, public key, private-key
	 * length, private key, and returns only the private-key part. Replies of 16 bytes or fewer
	 * take the error branch, a higher threshold than the 12 most parsers use.
	 */
	static byte[] UnPkg_Data_GenerateRSAKeyPair(byte[] InPutData)
	{
		byte[] nPuklen = new byte[4];
		byte[] nPrklen = new byte[4];
		int publickeylen = 0;
		int privatekeylen = 0;
		int errCode = 0;
		byte[] RSAKeyPair = null;
		try
		{
			if (InPutData.length > 16)
			{
				for (int i = 8; i < 12; i++) {
					nPuklen[(i - 8)] = InPutData[i];
				}
				// Example: public length 140 and private length 600 in a 756-byte reply. The
				// private length is read from 152..155 and bytes 156..755 are returned.
				publickeylen = Bytetoint(nPuklen);

				for (int j = 0; j < 4; j++) {
					// The private-length field sits right after the public key, so its offset
					// moves with publickeylen; a public length too large for the reply throws an
					// uncaught ArrayIndexOutOfBoundsException.
					nPrklen[j] = InPutData[(j + 12 + publickeylen)];
				}
				privatekeylen = Bytetoint(nPrklen);

				// The buffer is sized from the reply length, not from privatekeylen. If the reply
				// carries extra trailing bytes the tail stays zero; if privatekeylen exceeds the
				// space left, the loop throws an uncaught ArrayIndexOutOfBoundsException.
				RSAKeyPair = new byte[InPutData.length - 16 - publickeylen];
				for (int m = 0; m < privatekeylen; m++) {
					RSAKeyPair[m] = InPutData[(m + 16 + publickeylen)];
				}
			}
			else
			{
				// The code is decoded only for the message; RSAKeyPair stays null, so a failed key
				// generation returns null rather than the error bytes.
				for (int m = 0; m < 4; m++) {
					nPuklen[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(nPuklen);
			}
			if (InPutData.length <= 16) {
				throw new NullPointerException("GenerateRSAKeyPair error code is:" + errCode);
			}		
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return RSAKeyPair;
	}

	/**
	 * Delegates framing to HsmUtil: packData receives the key number with a parameter count of 0,
	 * and GenRetData wraps the result under command 0x7500.
	 */
	static byte[] Pkg_Data_GenerateECCKeyPair(int nKeyNumber, int nEccCurve)
    {
        int paramNum = 0;
        int addVal = nKeyNumber;
        byte[] pOutData = HsmUtil.packData(addVal, paramNum);
        return HsmUtil.GenRetData(0x7500, pOutData);
    }
	/**
	 * On success returns exactly 292 bytes starting at reply offset 276, so a successful reply
	 * must be at least 568 bytes. Lengths from 17 to 567 throw an uncaught
	 * ArrayIndexOutOfBoundsException. Replies of 16 bytes or fewer return the 4 error bytes.
	 */
	static byte[] UnPkg_Data_GenerateECCKeyPair(byte[] InPutData)
	{
		byte[] nPuklen = new byte[4];
		byte[] nPrklen = new byte[4];
		int publickeylen = 0;
		int privatekeylen = 292;
		int errCode = 0;
		byte[] ECCKeyPair = null;
		try
		{
			if (InPutData.length > 16)
			{

				ECCKeyPair = new byte[292];
				for (int m = 0; m < privatekeylen; m++) {
					// 276 and 292 are fixed positions; nothing is read from the reply to locate
					// this block.
					ECCKeyPair[m] = InPutData[(276 + m)];
				}

			}
			else
			{
				ECCKeyPair = new byte[4];
				for (int m = 0; m < 4; m++) {
					ECCKeyPair[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(ECCKeyPair);
			}
			if (InPutData.length <= 16) {
				throw new NullPointerException("Generator ECC Key  Pair error code is:" + errCode);
			}		
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return ECCKeyPair;
	}
	/**
	 * 12-byte request. 30096 is 0x7590, so inttoByteArray writes 00 00 75 90, the same form as the
	 * literal command arrays elsewhere; the key number fills bytes 8..11.
	 */
	static byte[] Pkg_Data_GetECCPublicKey(int nKeyNumber)
	{
		byte[] pOutData = new byte[12];

		byte[] bCmdCode = inttoByteArray(30096);
		byte[] nCmdDateLen = inttoByteArray(4);
		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		
		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		return pOutData;
	}
	/**
	 * Always starts from a 260-byte buffer and copies the body after the 12-byte header into it. A
	 * 200-byte reply fills 0..187 and leaves 188..259 zero; a reply over 272 bytes throws an
	 * uncaught ArrayIndexOutOfBoundsException. A short reply swaps the buffer for the 4 error
	 * bytes.
	 */
	static byte[] UnPkg_Data_GetECCPublicKey(byte[] InPutData)
	{
		byte[] ECCPublicKey = null;
		int errCode = 0;
		try
		{
			ECCPublicKey = new byte[260];
			if (InPutData.length > 12)
			{
				for (int i = 0; i < InPutData.length - 12; i++) {
					ECCPublicKey[i] = InPutData[12 + i];
				}
			}
			else
			{
				ECCPublicKey = new byte[4];
				for ( int m = 0; m < 4; m++) {
					ECCPublicKey[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(ECCPublicKey);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("Get ECC Public Key error code is:" + errCode);
			}		
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return ECCPublicKey;
	}

	/**
	 * Frame: code 0x7530 (30000), remaining length, key number, private-key length fixed at 292,
	 * key bytes, input length, input. Frame size and all later offsets come from
	 * pPrivateKey.length, so pPrivateKey must be a non-null 292-byte array whatever the key
	 * number. Example: 32-byte input gives 344 bytes, length field 336, input length at 308..311,
	 * and input at 312..343.
	 */
	static byte[] Pkg_Data_ECCSignData(byte[] pInData, int nKeyNumber, byte[] pPrivateKey)
	{
		byte[] pOutData = new byte[pInData.length + 20 + pPrivateKey.length];

		byte[] bCmdCode = inttoByteArray(30000);
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 12 + pPrivateKey.length);
		byte[] bKeySlot = inttoByteArray(nKeyNumber);
		byte[] priLen = inttoByteArray(292);
		byte[] bvPriKey = pPrivateKey;
		byte[] bInDataLen = inttoByteArray(pInData.length);
		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeySlot, 0, pOutData, 12 - bKeySlot.length, bKeySlot.length);
		System.arraycopy(priLen, 0, pOutData, 16 - priLen.length, priLen.length);	    
		// Key number 0 embeds the caller's key bytes; any other number embeds the 292-byte
		// curveData0 buffer in the same place.
		if(nKeyNumber == 0)
		{
			System.arraycopy(bvPriKey, 0, pOutData, 16, bvPriKey.length);
		}
		else
		{
			System.arraycopy(curveData0, 0, pOutData, 16, 292);
		}
		// This offset still uses pPrivateKey.length even when curveData0 was copied, which is why
		// that array's length must be 292.
		System.arraycopy(bInDataLen, 0, pOutData, 20 + bvPriKey.length - bInDataLen.length, bInDataLen.length);
		System.arraycopy(pInData, 0, pOutData, 20 + bvPriKey.length, pInData.length);
	    return pOutData;
	}
	/**
	 * Returns everything after the 12-byte header, or the 4 error bytes on a short reply; a
	 * 76-byte reply, for instance, yields 64 bytes.
	 */
	static byte[] UnPkg_Data_ECCSignData(byte[] InPutData)
	{
		byte[] ECCPublicKey = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{
				ECCPublicKey = new byte[InPutData.length - 12];
				for (int i = 0; i < InPutData.length - 12; i++) {
					ECCPublicKey[i] = InPutData[(12 + i)];
				}
			}
			else
			{
				ECCPublicKey = new byte[4];
				for (int m = 0; m < 4; m++) {
					ECCPublicKey[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(ECCPublicKey);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("ECC Sign error code is:" + errCode);
			}		
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return ECCPublicKey;
	}

	/**
	 * Same shape as the sign builder under code 0x7550 (30032), but the key is always copied from
	 * pPubKey whatever the key number, and its length field is fixed at 260. Size and offsets
	 * follow pPubKey.length, so a 260-byte key keeps the declared length and the layout
	 * consistent. With such a key and a 32-byte input the frame is 312 bytes, with input at
	 * 280..311.
	 */
	static byte[] Pkg_Data_ECCEncData(byte[] pInData, int nKeyNumber, byte[] pPubKey)
	{
		byte[] pOutData = new byte[pInData.length + 20 + pPubKey.length];

		byte[] bCmdCode = inttoByteArray(30032);
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 12 + pPubKey.length);
		byte[] bKeySlot = inttoByteArray(nKeyNumber);
		byte[] pubLen = inttoByteArray(260);
		byte[] bvPriKey = pPubKey;
		byte[] bInDataLen = inttoByteArray(pInData.length);
		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeySlot, 0, pOutData, 12 - bKeySlot.length, bKeySlot.length);
		System.arraycopy(pubLen, 0, pOutData, 16 - pubLen.length, pubLen.length);
		System.arraycopy(bvPriKey, 0, pOutData, 16, bvPriKey.length);
		System.arraycopy(bInDataLen, 0, pOutData, 20 + bvPriKey.length - bInDataLen.length, bInDataLen.length);
		System.arraycopy(pInData, 0, pOutData, 20 + bvPriKey.length, pInData.length);
	    return pOutData;
	}

	/**
	 * Returns the body after the 12-byte header, or the 4 error bytes, printing the code under the
	 * "ECC Enc Data" tag.
	 */
	static byte[] UnPkg_Data_ECCEncData(byte[] InPutData)
	{
		byte[] ECCPublicKey = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{
				ECCPublicKey = new byte[InPutData.length - 12];
				for (int i = 0; i < InPutData.length - 12; i++) {
					ECCPublicKey[i] = InPutData[(12 + i)];
				}
			}
			else
			{
				ECCPublicKey = new byte[4];
				for (int m = 0; m < 4; m++) {
					ECCPublicKey[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(ECCPublicKey);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("ECC Enc Data error code is:" + errCode);
			}		
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return ECCPublicKey;
	}

	/**
	 * Byte-for-byte the same as the sign builder except for code 0x7560 (30048). Key number 0
	 * embeds pPrivateKey, any other embeds curveData0, and because the key field is declared as
	 * 292 bytes, pPrivateKey must be 292 bytes long.
	 */
	static byte[] Pkg_Data_ECCDecData(byte[] pInData, int nKeyNumber, byte[] pPrivateKey)
	{
		byte[] pOutData = new byte[pInData.length + 20 + pPrivateKey.length];

		byte[] bCmdCode = inttoByteArray(30048);
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 12 + pPrivateKey.length);
		byte[] bKeySlot = inttoByteArray(nKeyNumber);
		byte[] priLen = inttoByteArray(292);
		byte[] bvPriKey = pPrivateKey;
		byte[] bInDataLen = inttoByteArray(pInData.length);
		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeySlot, 0, pOutData, 12 - bKeySlot.length, bKeySlot.length);
		System.arraycopy(priLen, 0, pOutData, 16 - priLen.length, priLen.length);	    
		if(nKeyNumber == 0)
		{
			System.arraycopy(bvPriKey, 0, pOutData, 16, bvPriKey.length);
		}
		else
		{
			System.arraycopy(curveData0, 0, pOutData, 16, 292);
		}
		System.arraycopy(bInDataLen, 0, pOutData, 20 + bvPriKey.length - bInDataLen.length, bInDataLen.length);
		System.arraycopy(pInData, 0, pOutData, 20 + bvPriKey.length, pInData.length);
	    return pOutData;
	}

	/**
	 * A reply of 8 to 12 bytes returns null without printing anything, because the return sits
	 * inside the try; the decoded error code is discarded. Longer replies yield the body after the
	 * 12-byte header.
	 */
	static byte[] UnPkg_Data_ECCDecData(byte[] InPutData)
	{
		byte[] ECCPublicKey = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{
				ECCPublicKey = new byte[InPutData.length - 12];
				for (int i = 0; i < InPutData.length - 12; i++) {
					ECCPublicKey[i] = InPutData[(12 + i)];
				}
			}
			else
			{
				ECCPublicKey = new byte[4];
				for (int m = 0; m < 4; m++) {
					ECCPublicKey[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(ECCPublicKey);
			}
			if (InPutData.length <= 12) {
				return null;
			}		
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return ECCPublicKey;
	}
	
	/**
	 * Frame: code 0x7540 (30016), remaining length, key number fixed at 0, key length 260, public
	 * key, data length, data, signature length, signature. Two length-prefixed blocks follow the
	 * key, so the fixed overhead is 24 bytes rather than 20. Example: 260-byte key, 32-byte data
	 * and 64-byte signature give 380 bytes, length field 372, data length at 276, data at
	 * 280..311, signature length at 312..315, and signature at 316..379.
	 */
	static byte[] Pkg_Data_ECCVerifyData(byte[] pSignData, byte[] pInData, byte[] pPublicKey)
	{
		byte[] pOutData = new byte[pInData.length + 24 + pSignData.length + pPublicKey.length];

		byte[] bCmdCode = inttoByteArray(30016);
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 16 + pSignData.length + pPublicKey.length);
		byte[] bKeySlot = inttoByteArray(0);
		byte[] pubLen = inttoByteArray(260);
		byte[] bvPriKey = pPublicKey;
		byte[] bInDataLen = inttoByteArray(pInData.length);
		byte[] bInSignDataLen = inttoByteArray(pSignData.length);
		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeySlot, 0, pOutData, 12 - bKeySlot.length, bKeySlot.length);
		System.arraycopy(pubLen, 0, pOutData, 16 - pubLen.length, pubLen.length);
		System.arraycopy(bvPriKey, 0, pOutData, 16, bvPriKey.length);
		// Placed at exact offsets instead of right-aligned; the bytes are the same because every
		// length array is 4 long.
		System.arraycopy(bInDataLen, 0, pOutData, 16 + bvPriKey.length, bInDataLen.length);
		System.arraycopy(pInData, 0, pOutData, 20 + bvPriKey.length, pInData.length);
		System.arraycopy(bInSignDataLen, 0, pOutData, 20 + pInData.length + bvPriKey.length, bInSignDataLen.length);
		System.arraycopy(pSignData, 0, pOutData, 24 + pInData.length + bvPriKey.length, pSignData.length);
	    return pOutData;
	}

	/**
	 * Returns the body after the 12-byte header as the verification result; this parser does not
	 * interpret its contents. A short reply prints the code with the reply length and returns the
	 * 4 error bytes.
	 */
	static byte[] UnPkg_Data_ECCVerifyData(byte[] InPutData)
	{
		byte[] ECCPublicKey = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{
				ECCPublicKey = new byte[InPutData.length - 12];
				for (int i = 0; i < InPutData.length - 12; i++) {
					ECCPublicKey[i] = InPutData[(12 + i)];
				}
			}
			else
			{
				ECCPublicKey = new byte[4];
				for (int m = 0; m < 4; m++) {
					ECCPublicKey[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(ECCPublicKey);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("ECC Verify Data error code is:" + errCode + "  InPutData length :" + InPutData.length);
			}		
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return ECCPublicKey;
	}

	/**
	 * 12-byte request: code {0,0,34,0}, length 4, key number. Example: key 1 gives 00 00 22 00 |
	 * 00 00 00 04 | 00 00 00 01.
	 */
	static byte[] Pkg_Data_GetRSAPublicKey(int nKeyNumber)
	{
		byte[] pOutData = new byte[12];

		byte[] bCmdCode = { 0, 0, 34, 0 };
		byte[] nCmdDateLen = inttoByteArray(4);
		byte[] bKeyNumber = inttoByteArray(nKeyNumber);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		return pOutData;
	}

	/**
	 * Returns the body after the 12-byte header as is, without reading any length prefixes inside
	 * it.
	 */
	static byte[] UnPkg_Data_GetRSAPublicKey(byte[] InPutData)
	{
		byte[] RSAPublicKey = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{
				RSAPublicKey = new byte[InPutData.length - 12];
				for (int i = 0; i < InPutData.length - 12; i++) {
					RSAPublicKey[i] = InPutData[(12 + i)];
				}
			}
			else
			{
				RSAPublicKey = new byte[4];
				for (int m = 0; m < 4; m++) {
					RSAPublicKey[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(RSAPublicKey);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("GetRSAPublicKey error code is:" + errCode);
			}		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return RSAPublicKey;
	}

	/**
	 * Frame: code 0x9100, remaining length, key number, key length from pPublicKey.length, key,
	 * input length, input. The frame is sized from nInDataLen but pInData.length bytes are copied,
	 * so the two must match. pPublicKey must be non-null; an empty array gives key length 0 and no
	 * key bytes. Example: 270-byte key and 256-byte input give 546 bytes, length 538, and input at
	 * 290..545.
	 */
	static byte[] Pkg_Data_RSAPublicRaw(int nKeyNumber, byte[] pPublicKey, byte[] pInData, int nInDataLen)
	{
		byte[] pOutData = new byte[nInDataLen + 20 + pPublicKey.length];

		byte[] bCmdCode = inttoByteArray(0x9100);
		byte[] nCmdDateLen = inttoByteArray(nInDataLen + 12 + pPublicKey.length);
		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] pPublicKeylength = inttoByteArray(pPublicKey.length);
		byte[] bvPublicKey = pPublicKey;
		byte[] InDataLen = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		System.arraycopy(pPublicKeylength, 0, pOutData, 16 - pPublicKeylength.length, pPublicKeylength.length);
		System.arraycopy(bvPublicKey, 0, pOutData, 16, bvPublicKey.length);
		System.arraycopy(InDataLen, 0, pOutData, 20 + bvPublicKey.length - InDataLen.length, InDataLen.length);
		System.arraycopy(pInData, 0, pOutData, 20 + bvPublicKey.length, pInData.length);

		return pOutData;
	}

	/**
	 * Returns the body after the 12-byte header, or the 4 error bytes on a short reply.
	 */
	static byte[] UnPkg_Data_RSAPublicRaw(byte[] InPutData) {
		byte[] RSAPuKOpData = null;
		int errCode = 0;
		try {
			if (InPutData.length > 12) {
				RSAPuKOpData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					RSAPuKOpData[(i - 12)] = InPutData[i];
				}
			} else {
				RSAPuKOpData = new byte[4];
				for (int m = 0; m < 4; m++) {
					RSAPuKOpData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(RSAPuKOpData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("RSAPublicRaw error code is:" + errCode);
			}
		} catch (NullPointerException e) {
			System.err.println(e);
		}
		return RSAPuKOpData;
	}


	/**
	 * Same frame as the public-key raw builder under code 0x9110, embedding pPrivateKey and its
	 * length. The same rule holds that nInDataLen equals pInData.length.
	 */
	static byte[] Pkg_Data_RSAPrivateRaw(int nKeyNumber, byte[] pPrivateKey, byte[] pInData, int nInDataLen) {
		byte[] pOutData = new byte[nInDataLen + 20 + pPrivateKey.length];

		byte[] bCmdCode = inttoByteArray(0x9110);
		byte[] nCmdDateLen = inttoByteArray(nInDataLen + 12 + pPrivateKey.length);
		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] pPrivateKeylength = inttoByteArray(pPrivateKey.length);
		byte[] bvPrivateKey = pPrivateKey;
		byte[] InDataLen = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		System.arraycopy(pPrivateKeylength, 0, pOutData, 16 - pPrivateKeylength.length, pPrivateKeylength.length);
		System.arraycopy(bvPrivateKey, 0, pOutData, 16, bvPrivateKey.length);
		System.arraycopy(InDataLen, 0, pOutData, 20 + bvPrivateKey.length - InDataLen.length, InDataLen.length);
		System.arraycopy(pInData, 0, pOutData, 20 + bvPrivateKey.length, pInData.length);
		return pOutData;
	}

	/**
	 * Returns the body after the 12-byte header, or the 4 error bytes on a short reply.
	 */
	static byte[] UnPkg_Data_RSAPrivateRaw(byte[] InPutData)
	{
		byte[] RSAPrKOpData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{
				RSAPrKOpData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					RSAPrKOpData[(i - 12)] = InPutData[i];
				}
			}
			else
			{
				RSAPrKOpData = new byte[4];
				for (int m = 0; m < 4; m++) {
					RSAPrKOpData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(RSAPrKOpData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("RSAPrivateRaw error code is:" + errCode);
			}	
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return RSAPrKOpData;
	}

	/**
	 * Builds a fixed 53-byte frame: code {0,1,0,0}, length 45, the 13-byte greeting at 8..20, then
	 * the password right-aligned so it ends at byte 52, with zeros before it. The password area is
	 * 21..52, 32 bytes. A longer password writes over the greeting, and one over 53 bytes throws
	 * IndexOutOfBoundsException. Example: an 8-byte password lands at 45..52.
	 */
	static byte[] Pkg_Data_Login(String Password) {
		byte[] pOutData = new byte[53];

		byte[] bCmdCode = { 0, 1, 0, 0 };
		byte[] nCmdDateLen = inttoByteArray(45);
		byte[] bHello = "Hello,server!".getBytes();
		// getBytes uses the platform default charset, so a non-ASCII password can take more bytes
		// than characters; a null Password throws NullPointerException.
		byte[] bPassword = Password.getBytes();

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		// 17 + 4 - 13 is 8, so the greeting occupies bytes 8..20.
		System.arraycopy(bHello, 0, pOutData, 17 + 4 - bHello.length, 13);
		System.arraycopy(bPassword, 0, pOutData, 49 + 4 - bPassword.length, bPassword.length);
		return pOutData;
	}

	/**
	 * Returns every reply byte after the first 4, with no error-code handling. A null reply lands
	 * in the catch and returns null.
	 */
	static byte[] UnPkg_Data_Login(byte[] InPutData)
	{
		byte[] password = null;
		try
		{
			// For a reply of 4 bytes or fewer the array is never allocated, and the loop below
			// never runs, so null is returned without an exception.
			if (InPutData.length > 4) {
				password = new byte[InPutData.length - 4];
			}
			for (int i = 4; i < InPutData.length; i++) {
				password[(i - 4)] = InPutData[i];
			}
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return password;
	}

	/**
	 * A bare 4-byte command {0,0,48,1} with no length field, unlike every other frame here.
	 */
	static byte[] Pkg_Data_Logout() {
		byte[] logout = { 0, 0, 48, 1 };
		return logout;
	}

	/**
	 * Same layout as the SSF33 ECB builders, except that bytes 8..11 carry nKeyNumber instead of a
	 * fixed 1: code {0,0,89,17}, length, key number, key length, key, input length, input. nKeyLen
	 * must equal pKeySCB2.length and nInDataLen must equal pInData.length. Example: 16-byte key
	 * and 16-byte input give 52 bytes, length 44, and input at 36..51.
	 */
	public static byte[] Pkg_Data_SM6ECBEncryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeySCB2)
	{
		byte[] pOutData = new byte[pInData.length + 20 + nKeyLen];

		// The {0,0,89,x} codes differ only in the last byte: 17..20 here, 33..36 in the SCB2
		// builders and 37..40 in the SM4 builders, so each code is unique across the file.
		byte[] bCmdCode = { 0, 0, 89, 17 };
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 12 + nKeyLen);
		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nc2eykLen = inttoByteArray(nKeyLen);
		byte[] bvkeySCB2 = pKeySCB2;
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		System.arraycopy(nc2eykLen, 0, pOutData, 16 - nc2eykLen.length, nc2eykLen.length);
		System.arraycopy(bvkeySCB2, 0, pOutData, 16, bvkeySCB2.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 20 + bvkeySCB2.length - nInDataLenTemp.length, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 20 + bvkeySCB2.length, pInData.length);

		return pOutData;
	}

	/**
	 * Public, like its builder, so it can be called directly as well as through UnPkg_Data flag
	 * 75. It uses the same 12-byte-header parsing.
	 */
	public static byte[] UnPkg_Data_SM6ECBEncryptStd(byte[] InPutData)
	{
		byte[] pSCB2EnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{

				pSCB2EnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pSCB2EnData[(i - 12)] = InPutData[i];
				}
			}
			else
			{

				pSCB2EnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pSCB2EnData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pSCB2EnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("SCB2ECBEncryptStd error code is:" + errCode);
			}	
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pSCB2EnData;
	}

	/**
	 * Identical to the SM6 ECB encrypt builder apart from code {0,0,89,18}.
	 */
	public static byte[] Pkg_Data_SM6ECBDecryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeySCB2)
	{
		byte[] pOutData = new byte[pInData.length + 20 + nKeyLen];

		byte[] bCmdCode = { 0, 0, 89, 18 };
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 12 + nKeyLen);
		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nc2dykLen = inttoByteArray(nKeyLen);
		byte[] bvkeySCB2 = pKeySCB2;
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		System.arraycopy(nc2dykLen, 0, pOutData, 16 - nc2dykLen.length, nc2dykLen.length);
		System.arraycopy(bvkeySCB2, 0, pOutData, 16, bvkeySCB2.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 20 + bvkeySCB2.length - nInDataLenTemp.length, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 20 + bvkeySCB2.length, pInData.length);

		return pOutData;
	}

	/**
	 * Same parsing as the SM6 ECB encrypt parser; reached through UnPkg_Data flag 77.
	 */
	public static byte[] UnPkg_Data_SM6ECBDecryptStd(byte[] InPutData)
	{
		byte[] pSCB2EnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{

				pSCB2EnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pSCB2EnData[(i - 12)] = InPutData[i];
				}
			}
			else
			{

				pSCB2EnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pSCB2EnData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pSCB2EnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("SCB2ECBDecryptStd error code is:" + errCode);
			}	
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pSCB2EnData;
	}

	/**
	 * Length-prefixed CBC frame: code {0,0,89,19}, length, key number, key length, key, IV length,
	 * IV, input length, input. Example: 16-byte key, 16-byte IV and 32-byte input give 88 bytes,
	 * length 80, key at 16..31, IV length 32..35, IV 36..51, input length 52..55, and input
	 * 56..87.
	 */
	static byte[] Pkg_Data_SM6CBCEncryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeySCB2, int nIVLen, byte[] IV) {
		byte[] pOutData = new byte[pInData.length + 24 + pKeySCB2.length + IV.length];

		byte[] bCmdCode = { 0, 0, 89, 19 };
		// Uses nKeyLen while the size above uses pKeySCB2.length; both describe the same key, so
		// they must agree for the length field to equal the frame size minus 8.
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 16 + nKeyLen + IV.length);

		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nc2eykLen = inttoByteArray(nKeyLen);
		byte[] bvkeySCB2 = pKeySCB2;
		byte[] nIVLenTemp = inttoByteArray(nIVLen);
		byte[] bIV = IV;
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		System.arraycopy(nc2eykLen, 0, pOutData, 16 - nc2eykLen.length, nc2eykLen.length);
		System.arraycopy(bvkeySCB2, 0, pOutData, 16, bvkeySCB2.length);
		// The IV length written here comes from nIVLen, but IV.length bytes are copied next, so
		// nIVLen must equal IV.length.
		System.arraycopy(nIVLenTemp, 0, pOutData, 20 + bvkeySCB2.length - nIVLenTemp.length, nIVLenTemp.length);
		System.arraycopy(bIV, 0, pOutData, 20 + bvkeySCB2.length, bIV.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 24 + bvkeySCB2.length + bIV.length - nInDataLenTemp.length, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 24 + bvkeySCB2.length + bIV.length, pInData.length);

		return pOutData;
	}

	/**
	 * Same parsing as the other SM6 parsers; reached through UnPkg_Data flag 79.
	 */
	public static byte[] UnPkg_Data_SM6CBCEncryptStd(byte[] InPutData)
	{
		byte[] pSCB2EnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{

				pSCB2EnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pSCB2EnData[(i - 12)] = InPutData[i];
				}
			}
			else
			{

				pSCB2EnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pSCB2EnData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pSCB2EnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("SCB2CBCEncryptStd error code is:" + errCode);
			}	
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pSCB2EnData;
	}

	/**
	 * Identical to the SM6 CBC encrypt builder apart from code {0,0,89,20}, with the same
	 * agreement rules for key, IV and input lengths.
	 */
	static byte[] Pkg_Data_SM6CBCDecryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeySCB2, int nIVLen, byte[] IV) {
		byte[] pOutData = new byte[pInData.length + 24 + pKeySCB2.length + IV.length];

		byte[] bCmdCode = { 0, 0, 89, 20 };
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 16 + nKeyLen + IV.length);

		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nc2dykLen = inttoByteArray(nKeyLen);
		byte[] bvkeySCB2 = pKeySCB2;
		byte[] nIVLenTemp = inttoByteArray(nIVLen);
		byte[] bIV = IV;
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		System.arraycopy(nc2dykLen, 0, pOutData, 16 - nc2dykLen.length, nc2dykLen.length);
		System.arraycopy(bvkeySCB2, 0, pOutData, 16, bvkeySCB2.length);
		System.arraycopy(nIVLenTemp, 0, pOutData, 20 + bvkeySCB2.length - nIVLenTemp.length, nIVLenTemp.length);
		System.arraycopy(bIV, 0, pOutData, 20 + bvkeySCB2.length, bIV.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 24 + bvkeySCB2.length + bIV.length - nInDataLenTemp.length, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 24 + bvkeySCB2.length + bIV.length, pInData.length);

		return pOutData;
	}

	/**
	 * Same parsing as the SM6 CBC encrypt parser; reached through UnPkg_Data flag 81.
	 */
	static byte[] UnPkg_Data_SM6CBCDecryptStd(byte[] InPutData)
	{
		byte[] pSCB2EnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{

				pSCB2EnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pSCB2EnData[(i - 12)] = InPutData[i];
				}
			}
			else
			{

				pSCB2EnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pSCB2EnData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pSCB2EnData);
			}
			if (InPutData.length <= 12){
				throw new NullPointerException("SM6CBCDecryptStd error code is:" + errCode);
			}
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pSCB2EnData;
	}

	/**
	 * ECB frame with code {0,0,89,37} and the same layout as the SM6 ECB builder. Example: 16-byte
	 * key and 48-byte input give 84 bytes, length field 76.
	 */
	public static byte[] Pkg_Data_SM4ECBEncryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeySCB2) {
		byte[] pOutData = new byte[pInData.length + 20 + nKeyLen];

		byte[] bCmdCode = { 0, 0, 89, 37 };
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 12 + nKeyLen);
		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nc2eykLen = inttoByteArray(nKeyLen);
		byte[] bvkeySCB2 = pKeySCB2;
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		System.arraycopy(nc2eykLen, 0, pOutData, 16 - nc2eykLen.length, nc2eykLen.length);
		System.arraycopy(bvkeySCB2, 0, pOutData, 16, bvkeySCB2.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 20 + bvkeySCB2.length - nInDataLenTemp.length, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 20 + bvkeySCB2.length, pInData.length);

		return pOutData;
	}

	/**
	 * Public 12-byte-header parser reached through UnPkg_Data flag 83; a 28-byte reply yields 16
	 * bytes.
	 */
	public static byte[] UnPkg_Data_SM4ECBEncryptStd(byte[] InPutData) {
		byte[] pSCB2EnData = null;
		int errCode = 0;
		try {
			if (InPutData.length > 12) {

				pSCB2EnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pSCB2EnData[i - 12] = InPutData[i];
				}
			} else {

				pSCB2EnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pSCB2EnData[m] = InPutData[4 + m];
				}
				errCode = Bytetoint(pSCB2EnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("SCB2ECBEncryptStd error code is:" + errCode);
			}	
		} catch (NullPointerException e) {
			System.err.println(e);
		}
		return pSCB2EnData;
	}

	/**
	 * Identical to the SM4 ECB encrypt builder apart from code {0,0,89,38}.
	 */
	public static byte[] Pkg_Data_SM4ECBDecryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeySCB2) {
		byte[] pOutData = new byte[pInData.length + 20 + nKeyLen];

		byte[] bCmdCode = { 0, 0, 89, 38 };
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 12 + nKeyLen);
		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nc2dykLen = inttoByteArray(nKeyLen);
		byte[] bvkeySCB2 = pKeySCB2;
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		System.arraycopy(nc2dykLen, 0, pOutData, 16 - nc2dykLen.length, nc2dykLen.length);
		System.arraycopy(bvkeySCB2, 0, pOutData, 16, bvkeySCB2.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 20 + bvkeySCB2.length - nInDataLenTemp.length, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 20 + bvkeySCB2.length, pInData.length);

		return pOutData;
	}

	/**
	 * Same parsing as the SM4 ECB encrypt parser; reached through UnPkg_Data flag 85.
	 */
	public static byte[] UnPkg_Data_SM4ECBDecryptStd(byte[] InPutData) {
		byte[] pSCB2EnData = null;
		int errCode = 0;
		try {
			if (InPutData.length > 12) {

				pSCB2EnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pSCB2EnData[i - 12] = InPutData[i];
				}
			} else {

				pSCB2EnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pSCB2EnData[m] = InPutData[4 + m];
				}
				errCode = Bytetoint(pSCB2EnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("SCB2ECBDecryptStd error code is:" + errCode);
			}	
		} catch (NullPointerException e) {
			System.err.println(e);
		}
		return pSCB2EnData;
	}

	/**
	 * CBC frame with code {0,0,89,39}, laid out like the SM6 CBC builder; nKeyLen, nIVLen and
	 * nInDataLen must equal the lengths of the arrays they describe.
	 */
	static byte[] Pkg_Data_SM4CBCEncryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeySCB2, int nIVLen, byte[] IV) {
		byte[] pOutData = new byte[pInData.length + 24 + pKeySCB2.length + IV.length];

		byte[] bCmdCode = { 0, 0, 89, 39 };
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 16 + nKeyLen + IV.length);

		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nc2eykLen = inttoByteArray(nKeyLen);
		byte[] bvkeySCB2 = pKeySCB2;
		byte[] nIVLenTemp = inttoByteArray(nIVLen);
		byte[] bIV = IV;
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		System.arraycopy(nc2eykLen, 0, pOutData, 16 - nc2eykLen.length, nc2eykLen.length);
		System.arraycopy(bvkeySCB2, 0, pOutData, 16, bvkeySCB2.length);
		System.arraycopy(nIVLenTemp, 0, pOutData, 20 + bvkeySCB2.length - nIVLenTemp.length, nIVLenTemp.length);
		System.arraycopy(bIV, 0, pOutData, 20 + bvkeySCB2.length, bIV.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 24 + bvkeySCB2.length + bIV.length - nInDataLenTemp.length, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 24 + bvkeySCB2.length + bIV.length, pInData.length);

		return pOutData;
	}

	/**
	 * Public parser reached through UnPkg_Data flag 87; it returns the body after the 12-byte
	 * header or the 4 error bytes.
	 */
	public static byte[] UnPkg_Data_SM4CBCEncryptStd(byte[] InPutData) {
		byte[] pSCB2EnData = null;
		int errCode = 0;
		try {
			if (InPutData.length > 12) {

				pSCB2EnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pSCB2EnData[i - 12] = InPutData[i];
				}
			} else {

				pSCB2EnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pSCB2EnData[m] = InPutData[4 + m];
				}
				errCode = Bytetoint(pSCB2EnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("SCB2CBCEncryptStd error code is:" + errCode);
			}	
		} catch (NullPointerException e) {
			System.err.println(e);
		}
		return pSCB2EnData;
	}

	/**
	 * Identical to the SM4 CBC encrypt builder apart from code {0,0,89,40}.
	 */
	static byte[] Pkg_Data_SM4CBCDecryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeySCB2, int nIVLen, byte[] IV) {
		byte[] pOutData = new byte[pInData.length + 24 + pKeySCB2.length + IV.length];

		byte[] bCmdCode = { 0, 0, 89, 40 };
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 16 + nKeyLen + IV.length);

		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nc2dykLen = inttoByteArray(nKeyLen);
		byte[] bvkeySCB2 = pKeySCB2;
		byte[] nIVLenTemp = inttoByteArray(nIVLen);
		byte[] bIV = IV;
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		System.arraycopy(nc2dykLen, 0, pOutData, 16 - nc2dykLen.length, nc2dykLen.length);
		System.arraycopy(bvkeySCB2, 0, pOutData, 16, bvkeySCB2.length);
		System.arraycopy(nIVLenTemp, 0, pOutData, 20 + bvkeySCB2.length - nIVLenTemp.length, nIVLenTemp.length);
		System.arraycopy(bIV, 0, pOutData, 20 + bvkeySCB2.length, bIV.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 24 + bvkeySCB2.length + bIV.length - nInDataLenTemp.length, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 24 + bvkeySCB2.length + bIV.length, pInData.length);

		return pOutData;
	}

	/**
	 * Same parsing as the SM4 CBC encrypt parser; reached through UnPkg_Data flag 89.
	 */
	static byte[] UnPkg_Data_SM4CBCDecryptStd(byte[] InPutData) {
		byte[] pSCB2EnData = null;
		int errCode = 0;
		try {
			if (InPutData.length > 12) {

				pSCB2EnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pSCB2EnData[i - 12] = InPutData[i];
				}
			} else {

				pSCB2EnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pSCB2EnData[m] = InPutData[4 + m];
				}
				errCode = Bytetoint(pSCB2EnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("SM4CBCDecryptStd error code is:" + errCode);
			}	
		} catch (NullPointerException e) {
			System.err.println(e);
		}
		return pSCB2EnData;
	}

	/**
	 * ECB frame with code {0,0,89,33}: key number, key length, key, input length, input after the
	 * 8-byte header. Example: 32-byte key and 16-byte input give 68 bytes, length field 60, and
	 * input at 52..67.
	 */
	public static byte[] Pkg_Data_SCB2ECBEncryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeySCB2)
	{
		byte[] pOutData = new byte[pInData.length + 20 + nKeyLen];

		byte[] bCmdCode = { 0, 0, 89, 33 };
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 12 + nKeyLen);
		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nc2eykLen = inttoByteArray(nKeyLen);
		byte[] bvkeySCB2 = pKeySCB2;
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		System.arraycopy(nc2eykLen, 0, pOutData, 16 - nc2eykLen.length, nc2eykLen.length);
		System.arraycopy(bvkeySCB2, 0, pOutData, 16, bvkeySCB2.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 20 + bvkeySCB2.length - nInDataLenTemp.length, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 20 + bvkeySCB2.length, pInData.length);

		return pOutData;
	}

	/**
	 * Public parser reached through UnPkg_Data flag 21, with the usual 12-byte header.
	 */
	public static byte[] UnPkg_Data_SCB2ECBEncryptStd(byte[] InPutData)
	{
		byte[] pSCB2EnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{

				pSCB2EnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pSCB2EnData[(i - 12)] = InPutData[i];
				}
			}
			else
			{

				pSCB2EnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pSCB2EnData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pSCB2EnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("SCB2ECBEncryptStd error code is:" + errCode);
			}	
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pSCB2EnData;
	}

	/**
	 * Identical to the SCB2 ECB encrypt builder apart from code {0,0,89,34}.
	 */
	public static byte[] Pkg_Data_SCB2ECBDecryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeySCB2)
	{
		byte[] pOutData = new byte[pInData.length + 20 + nKeyLen];

		byte[] bCmdCode = { 0, 0, 89, 34 };
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 12 + nKeyLen);
		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nc2dykLen = inttoByteArray(nKeyLen);
		byte[] bvkeySCB2 = pKeySCB2;
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		System.arraycopy(nc2dykLen, 0, pOutData, 16 - nc2dykLen.length, nc2dykLen.length);
		System.arraycopy(bvkeySCB2, 0, pOutData, 16, bvkeySCB2.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 20 + bvkeySCB2.length - nInDataLenTemp.length, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 20 + bvkeySCB2.length, pInData.length);

		return pOutData;
	}

	/**
	 * Same parsing as the SCB2 ECB encrypt parser; reached through UnPkg_Data flag 23.
	 */
	public static byte[] UnPkg_Data_SCB2ECBDecryptStd(byte[] InPutData)
	{
		byte[] pSCB2EnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{

				pSCB2EnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pSCB2EnData[(i - 12)] = InPutData[i];
				}
			}
			else
			{

				pSCB2EnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pSCB2EnData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pSCB2EnData);
			}
			if (InPutData.length <= 12){
				throw new NullPointerException("SCB2ECBDecryptStd error code is:" + errCode);
			}
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pSCB2EnData;
	}

	/**
	 * CBC frame with code {0,0,89,35} and the same layout as the other length-prefixed CBC
	 * builders. A 32-byte key, 16-byte IV and 16-byte input give 88 bytes.
	 */
	static byte[] Pkg_Data_SCB2CBCEncryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeySCB2, int nIVLen, byte[] IV) {
		byte[] pOutData = new byte[pInData.length + 24 + pKeySCB2.length + IV.length];

		byte[] bCmdCode = { 0, 0, 89, 35 };
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 16 + nKeyLen + IV.length);

		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nc2eykLen = inttoByteArray(nKeyLen);
		byte[] bvkeySCB2 = pKeySCB2;
		byte[] nIVLenTemp = inttoByteArray(nIVLen);
		byte[] bIV = IV;
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		System.arraycopy(nc2eykLen, 0, pOutData, 16 - nc2eykLen.length, nc2eykLen.length);
		System.arraycopy(bvkeySCB2, 0, pOutData, 16, bvkeySCB2.length);
		System.arraycopy(nIVLenTemp, 0, pOutData, 20 + bvkeySCB2.length - nIVLenTemp.length, nIVLenTemp.length);
		System.arraycopy(bIV, 0, pOutData, 20 + bvkeySCB2.length, bIV.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 24 + bvkeySCB2.length + bIV.length - nInDataLenTemp.length, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 24 + bvkeySCB2.length + bIV.length, pInData.length);

		return pOutData;
	}

	/**
	 * Public parser reached through UnPkg_Data flag 25.
	 */
	public static byte[] UnPkg_Data_SCB2CBCEncryptStd(byte[] InPutData)
	{
		byte[] pSCB2EnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{

				pSCB2EnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pSCB2EnData[(i - 12)] = InPutData[i];
				}
			}
			else
			{

				pSCB2EnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pSCB2EnData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pSCB2EnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("SCB2CBCEncryptStd error code is:" + errCode);
			}	
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pSCB2EnData;
	}

	/**
	 * Identical to the SCB2 CBC encrypt builder apart from code {0,0,89,36}.
	 */
	static byte[] Pkg_Data_SCB2CBCDecryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeySCB2, int nIVLen, byte[] IV) {
		byte[] pOutData = new byte[pInData.length + 24 + pKeySCB2.length + IV.length];

		byte[] bCmdCode = { 0, 0, 89, 36 };
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 16 + nKeyLen + IV.length);

		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nc2dykLen = inttoByteArray(nKeyLen);
		byte[] bvkeySCB2 = pKeySCB2;
		byte[] nIVLenTemp = inttoByteArray(nIVLen);
		byte[] bIV = IV;
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		System.arraycopy(nc2dykLen, 0, pOutData, 16 - nc2dykLen.length, nc2dykLen.length);
		System.arraycopy(bvkeySCB2, 0, pOutData, 16, bvkeySCB2.length);
		System.arraycopy(nIVLenTemp, 0, pOutData, 20 + bvkeySCB2.length - nIVLenTemp.length, nIVLenTemp.length);
		System.arraycopy(bIV, 0, pOutData, 20 + bvkeySCB2.length, bIV.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 24 + bvkeySCB2.length + bIV.length - nInDataLenTemp.length, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 24 + bvkeySCB2.length + bIV.length, pInData.length);

		return pOutData;
	}

	/**
	 * Same parsing as the SCB2 CBC encrypt parser; reached through UnPkg_Data flag 27.
	 */
	static byte[] UnPkg_Data_SCB2CBCDecryptStd(byte[] InPutData)
	{
		byte[] pSCB2EnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{

				pSCB2EnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pSCB2EnData[(i - 12)] = InPutData[i];
				}
			}
			else
			{

				pSCB2EnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pSCB2EnData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pSCB2EnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("SCB2CBCDecryptStd error code is:" + errCode);
			}	
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pSCB2EnData;
	}

	/**
	 * ECB-style frame with code 0x8200 written through inttoByteArray (00 00 82 00). Example:
	 * 8-byte key and 8-byte input give 36 bytes, length 28, key at 16..23, input length at 24..27,
	 * and input at 28..35.
	 */
	static byte[] Pkg_Data_DESEncryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeyDES)
	{
		byte[] pOutData = new byte[pInData.length + 20 + nKeyLen];

		byte[] bCmdCode = inttoByteArray(0x8200);
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 12 + nKeyLen);
		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nDESykLen = inttoByteArray(nKeyLen);
		byte[] bvkeyDES = pKeyDES;
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		System.arraycopy(nDESykLen, 0, pOutData, 16 - nDESykLen.length, nDESykLen.length);
		System.arraycopy(bvkeyDES, 0, pOutData, 16, bvkeyDES.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 20 + bvkeyDES.length - nInDataLenTemp.length, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 20 + bvkeyDES.length, pInData.length);

		return pOutData;
	}

	/**
	 * Returns the body after the 12-byte header; for a 16-byte reply that is 4 bytes, the same
	 * size as an error result.
	 */
	static byte[] UnPkg_Data_DESEncryptStd(byte[] InPutData)
	{
		byte[] pDESEnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{

				pDESEnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pDESEnData[(i - 12)] = InPutData[i];
				}
			}
			else
			{
				pDESEnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pDESEnData[m] = InPutData[(4 + m)];
				}

				errCode = Bytetoint(pDESEnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("DESEncryptStd error code is:" + errCode);
			}	
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pDESEnData;
	}

	/**
	 * Identical to the DES encrypt builder apart from code 0x8300.
	 */
	static byte[] Pkg_Data_DESDecryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeyDES)
	{
		byte[] pOutData = new byte[pInData.length + 20 + nKeyLen];

		byte[] bCmdCode = inttoByteArray(0x8300);
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 12 + nKeyLen);
		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nDESykLen = inttoByteArray(nKeyLen);
		byte[] bvkeyDES = pKeyDES;
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		System.arraycopy(nDESykLen, 0, pOutData, 16 - nDESykLen.length, nDESykLen.length);
		System.arraycopy(bvkeyDES, 0, pOutData, 16, bvkeyDES.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 20 + bvkeyDES.length - nInDataLenTemp.length, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 20 + bvkeyDES.length, pInData.length);

		return pOutData;
	}

	/**
	 * Same parsing as the DES encrypt parser; reached through UnPkg_Data flag 31.
	 */
	static byte[] UnPkg_Data_DESDecryptStd(byte[] InPutData)
	{
		byte[] pDESEnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{
				pDESEnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pDESEnData[(i - 12)] = InPutData[i];
				}
			}
			else
			{
				pDESEnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pDESEnData[m] = InPutData[(4 + m)];
				}

				errCode = Bytetoint(pDESEnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("DESDecryptStd error code is:" + errCode);
			}	
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pDESEnData;
	}

	/**
	 * Same ECB layout under code 0x8800. Example: 16-byte key and 32-byte input give 68 bytes,
	 * length 60, and input at 36..67; a 32-byte key shifts the input to 52.
	 */
	static byte[] Pkg_Data_AESEncryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeyAES)
	{
		byte[] pOutData = new byte[pInData.length + 20 + nKeyLen];

		byte[] bCmdCode = inttoByteArray(0x8800);
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 12 + nKeyLen);
		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nDESykLen = inttoByteArray(nKeyLen);
		byte[] bvkeyDES = pKeyAES;
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		System.arraycopy(nDESykLen, 0, pOutData, 16 - nDESykLen.length, nDESykLen.length);
		System.arraycopy(bvkeyDES, 0, pOutData, 16, bvkeyDES.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 20 + bvkeyDES.length - nInDataLenTemp.length, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 20 + bvkeyDES.length, pInData.length);

		return pOutData;
	}

	/**
	 * Returns the body after the 12-byte header, or the 4 error bytes, for UnPkg_Data flag 33.
	 */
	static byte[] UnPkg_Data_AESEncryptStd(byte[] InPutData)
	{
		byte[] pDESEnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{
				pDESEnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pDESEnData[(i - 12)] = InPutData[i];
				}

			}
			else
			{
				pDESEnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pDESEnData[m] = InPutData[(4 + m)];
				}

				errCode = Bytetoint(pDESEnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("AESEncryptStd error code is:" + errCode);
			}
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pDESEnData;
	}

	/**
	 * Identical to the AES encrypt builder apart from code 0x8900.
	 */
	static byte[] Pkg_Data_AESDecryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeyAES)
	{
		byte[] pOutData = new byte[pInData.length + 20 + nKeyLen];
		byte[] bCmdCode = inttoByteArray(0x8900);
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 12 + nKeyLen);
		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nDESykLen = inttoByteArray(nKeyLen);
		byte[] bvkeyDES = pKeyAES;
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);
		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		System.arraycopy(nDESykLen, 0, pOutData, 16 - nDESykLen.length, nDESykLen.length);
		System.arraycopy(bvkeyDES, 0, pOutData, 16, bvkeyDES.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 20 + bvkeyDES.length - nInDataLenTemp.length, nInDataLenTemp.length);
		System.arraycopy(pInData, 0, pOutData, 20 + bvkeyDES.length, pInData.length);
		return pOutData;
	}

	/**
	 * Same parsing as the AES encrypt parser; reached through UnPkg_Data flag 35.
	 */
	static byte[] UnPkg_Data_AESDecryptStd(byte[] InPutData)
	{
		byte[] pDESEnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{
				pDESEnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pDESEnData[(i - 12)] = InPutData[i];
				}
			}
			else
			{
				pDESEnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pDESEnData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pDESEnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("AESDecryptStd error code is:" + errCode);
			}
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pDESEnData;
	}

	/**
	 * ECB layout under code 0x8400. The key is sent at whatever length it has, with nKeyLen as its
	 * length field, unlike the CBC variant, which widens a 16-byte key to 24. Example: 24-byte key
	 * and 16-byte input give 60 bytes, length 52.
	 */
	static byte[] Pkg_Data_DESedeEncryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeyDESede)
	{
		byte[] pOutData = new byte[pInData.length + 20 + nKeyLen];

		byte[] bCmdCode = inttoByteArray(0x8400);
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 12 + nKeyLen);
		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nDESedeykLen = inttoByteArray(nKeyLen);
		byte[] bvkeyDESede = pKeyDESede;
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		System.arraycopy(nDESedeykLen, 0, pOutData, 16 - nDESedeykLen.length, nDESedeykLen.length);
		System.arraycopy(bvkeyDESede, 0, pOutData, 16, bvkeyDESede.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 20 + bvkeyDESede.length - nInDataLenTemp.length, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 20 + bvkeyDESede.length, pInData.length);

		return pOutData;
	}

	/**
	 * Same 12-byte-header parsing; reached through UnPkg_Data flag 37.
	 */
	static byte[] UnPkg_Data_DESedeEncryptStd(byte[] InPutData)
	{
		byte[] pDESedeEnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{
				pDESedeEnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pDESedeEnData[(i - 12)] = InPutData[i];
				}
			}
			else
			{
				pDESedeEnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pDESedeEnData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pDESedeEnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("AESDecryptStd error code is:" + errCode);
			}
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pDESedeEnData;
	}

	/**
	 * Identical to the DESede encrypt builder apart from code 0x8500.
	 */
	static byte[] Pkg_Data_DESedeDecryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeyDESede)
	{
		byte[] pOutData = new byte[pInData.length + 20 + nKeyLen];

		byte[] bCmdCode = inttoByteArray(0x8500);
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 12 + nKeyLen);
		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nDESedeykLen = inttoByteArray(nKeyLen);
		byte[] bvkeyDESede = pKeyDESede;
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bKeyNumber, 0, pOutData, 12 - bKeyNumber.length, bKeyNumber.length);
		System.arraycopy(nDESedeykLen, 0, pOutData, 16 - nDESedeykLen.length, nDESedeykLen.length);
		System.arraycopy(bvkeyDESede, 0, pOutData, 16, bvkeyDESede.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 20 + bvkeyDESede.length - nInDataLenTemp.length, nInDataLenTemp.length);
		System.arraycopy(pInData, 0, pOutData, 20 + bvkeyDESede.length, pInData.length);

		return pOutData;
	}

	/**
	 * Same parsing; reached through UnPkg_Data flag 39.
	 */
	static byte[] UnPkg_Data_DESedeDecryptStd(byte[] InPutData)
	{
		byte[] pDESedeEnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{
				pDESedeEnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pDESedeEnData[(i - 12)] = InPutData[i];
				}
			}
			else
			{
				pDESedeEnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pDESedeEnData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pDESedeEnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("DESedeDecryptStd error code is:" + errCode);
			}
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pDESedeEnData;
	}

	/**
	 * Fixed-offset frame, unlike the length-prefixed ECB frames: code 0x5810, remaining length, IV
	 * at 8, key at 24, input length at 40, input at 44. The size is computed from the key and IV
	 * lengths, and those fixed offsets fit only when both are 16 bytes (12 + 16 + 16 = 44). In
	 * that case a 32-byte input gives 76 bytes, length field 68.
	 */
	static byte[] Pkg_Data_SSF33CBCEncryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeySSF33, int nIVLen, byte[] IV) {
		byte[] pOutData = new byte[pInData.length + 12 + pKeySSF33.length + IV.length];

		byte[] bCmdCode = inttoByteArray(0x5810);
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 4 + nKeyLen + IV.length);

		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nKeyLenTemp = inttoByteArray(nKeyLen);
		byte[] nIVLenTemp = inttoByteArray(nIVLen);

		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		// A 16-byte IV fills 8..23 exactly; a shorter one leaves zeros before the key, and the
		// frame also shrinks, so the fixed offsets below no longer fit.
		System.arraycopy(IV, 0, pOutData, 8, IV.length);
		System.arraycopy(pKeySSF33, 0, pOutData, 24, pKeySSF33.length);
		// Written at the fixed position 40, so the input length always follows a 16-byte key slot
		// regardless of the key array's length.
		System.arraycopy(nInDataLenTemp, 0, pOutData, 40, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 44, pInData.length);

		return pOutData;
	}

	/**
	 * Returns the body after the 12-byte header, or the 4 error bytes, for UnPkg_Data flag 41.
	 */
	static byte[] UnPkg_Data_SSF33CBCEncryptStd(byte[] InPutData)
	{
		byte[] pSSF33EnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{
				pSSF33EnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pSSF33EnData[(i - 12)] = InPutData[i];
				}
			}
			else
			{
				pSSF33EnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pSSF33EnData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pSSF33EnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("SSF33CBCEncryptStd error code is:" + errCode);
			}
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pSSF33EnData;
	}

	/**
	 * Identical to the SSF33 CBC encrypt builder apart from code 0x5910; the same 16-byte key and
	 * IV sizes are needed.
	 */
	static byte[] Pkg_Data_SSF33CBCDecryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeySSF33, int nIVLen, byte[] IV) {
		byte[] pOutData = new byte[pInData.length + 12 + pKeySSF33.length + IV.length];

		byte[] bCmdCode = inttoByteArray(0x5910);
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 4 + nKeyLen + IV.length);

		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nKeyLenTemp = inttoByteArray(nKeyLen);
		byte[] nIVLenTemp = inttoByteArray(nIVLen);

		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(IV, 0, pOutData, 8, IV.length);
		System.arraycopy(pKeySSF33, 0, pOutData, 24, pKeySSF33.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 40, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 44, pInData.length);

		return pOutData;
	}

	/**
	 * Same parsing as the SSF33 CBC encrypt parser; reached through UnPkg_Data flag 43.
	 */
	static byte[] UnPkg_Data_SSF33CBCDecryptStd(byte[] InPutData)
	{
		byte[] pSSF33EnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{
				pSSF33EnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pSSF33EnData[(i - 12)] = InPutData[i];
				}
			}
			else
			{
				pSSF33EnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pSSF33EnData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pSSF33EnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("SSF33CBCDecryptStd error code is:" + errCode);
			}
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pSSF33EnData;
	}

	/**
	 * Same fixed-offset layout as the SSF33 CBC builder under code 0x8810: IV 8..23, key 24..39,
	 * input length 40..43, input from 44. It therefore needs a 16-byte key and a 16-byte IV; a
	 * 32-byte key would be larger than the 16-byte slot.
	 */
	static byte[] Pkg_Data_AESCBCEncryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeyAES, int nIVLen, byte[] IV) {
		byte[] pOutData = new byte[pInData.length + 12 + pKeyAES.length + IV.length];

		byte[] bCmdCode = inttoByteArray(0x8810);
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 4 + nKeyLen + IV.length);

		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nKeyLenTemp = inttoByteArray(nKeyLen);
		byte[] nIVLenTemp = inttoByteArray(nIVLen);

		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(IV, 0, pOutData, 8, IV.length);
		System.arraycopy(pKeyAES, 0, pOutData, 24, pKeyAES.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 40, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 44, pInData.length);

		return pOutData;
	}

	/**
	 * Strips a 20-byte header instead of 12. A 52-byte reply yields 32 bytes from offsets 20..51.
	 * Replies of 20 bytes or fewer take the error branch, which still reads the code from 4..7.
	 */
	static byte[] UnPkg_Data_AESCBCEncryptStd(byte[] InPutData)
	{
		byte[] pAESEnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 20)
			{
				pAESEnData = new byte[InPutData.length - 20];
				for (int i = 20; i < InPutData.length; i++) {
					pAESEnData[(i - 20)] = InPutData[i];
				}
			}
			else
			{
				pAESEnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pAESEnData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pAESEnData);
			}
			if (InPutData.length <= 20) {
				throw new NullPointerException("AESCBCEncryptStd error code is:" + errCode);
			}
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pAESEnData;
	}
	/**
	 * Identical to the AES CBC encrypt builder apart from code 0x8910.
	 */
	static byte[] Pkg_Data_AESCBCDecryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeyAES, int nIVLen, byte[] IV) {
		byte[] pOutData = new byte[pInData.length + 12 + pKeyAES.length + IV.length];

		byte[] bCmdCode = inttoByteArray(0x8910);
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 4 + nKeyLen + IV.length);

		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nKeyLenTemp = inttoByteArray(nKeyLen);
		byte[] nIVLenTemp = inttoByteArray(nIVLen);

		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(IV, 0, pOutData, 8, IV.length);
		System.arraycopy(pKeyAES, 0, pOutData, 24, pKeyAES.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 40, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 44, pInData.length);

		return pOutData;
	}

	/**
	 * Same 20-byte-header parsing as the AES CBC encrypt parser; reached through UnPkg_Data flag
	 * 47.
	 */
	static byte[] UnPkg_Data_AESCBCDecryptStd(byte[] InPutData)
	{
		byte[] pAESEnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 20)
			{

				pAESEnData = new byte[InPutData.length - 20];
				for (int i = 20; i < InPutData.length; i++) {
					pAESEnData[(i - 20)] = InPutData[i];
				}
			}
			else
			{

				pAESEnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pAESEnData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pAESEnData);
			}

			if (InPutData.length <= 20) {
				throw new NullPointerException("AESCBCDecryptStd error code is:" + errCode);
			}
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pAESEnData;
	}

	/**
	 * Fixed-offset frame under code 0x8610: IV at 8..15, key at 16..23, input length at 24..27,
	 * input from 28. The offsets fit the computed size only when the IV and the key are both 8
	 * bytes (12 + 8 + 8 = 28). Example: 16-byte input gives 44 bytes, length field 36.
	 */
	static byte[] Pkg_Data_DESCBCEncryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeyDES, int nIVLen, byte[] IV) {
		byte[] pOutData = new byte[pInData.length + 12 + pKeyDES.length + IV.length];

		byte[] bCmdCode = inttoByteArray(0x8610);
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 4 + nKeyLen + IV.length);

		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nKeyLenTemp = inttoByteArray(nKeyLen);
		byte[] nIVLenTemp = inttoByteArray(nIVLen);

		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(IV, 0, pOutData, 8, IV.length);
		System.arraycopy(pKeyDES, 0, pOutData, 16, pKeyDES.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 24, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 28, pInData.length);

		return pOutData;
	}
	/**
	 * Returns the body after the 12-byte header, or the 4 error bytes, for UnPkg_Data flag 49.
	 */
	static byte[] UnPkg_Data_DESCBCEncryptStd(byte[] InPutData)
	{
		byte[] pDESEnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{
				pDESEnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pDESEnData[(i - 12)] = InPutData[i];
				}
			}
			else
			{

				pDESEnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pDESEnData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pDESEnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("DESCBCEncryptStd error code is:" + errCode);
			}
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pDESEnData;
	}
	/**
	 * Identical to the DES CBC encrypt builder apart from code 0x8710, with the same 8-byte IV and
	 * key sizes.
	 */
	static byte[] Pkg_Data_DESCBCDecryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeyDES, int nIVLen, byte[] IV) {
		byte[] pOutData = new byte[pInData.length + 12 + pKeyDES.length + IV.length];

		byte[] bCmdCode = inttoByteArray(0x8710);
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 4 + nKeyLen + IV.length);

		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nKeyLenTemp = inttoByteArray(nKeyLen);
		byte[] nIVLenTemp = inttoByteArray(nIVLen);

		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(IV, 0, pOutData, 8, IV.length);
		System.arraycopy(pKeyDES, 0, pOutData, 16, pKeyDES.length);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 24, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 28, pInData.length);

		return pOutData;
	}
	/**
	 * Same parsing as the DES CBC encrypt parser; reached through UnPkg_Data flag 51.
	 */
	static byte[] UnPkg_Data_DESCBCDecryptStd(byte[] InPutData)
	{
		byte[] pDESEnData = null;
		int errCode = 0;

		try
		{
			if (InPutData.length > 12)
			{
				pDESEnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pDESEnData[(i - 12)] = InPutData[i];
				}
			}
			else
			{

				pDESEnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pDESEnData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pDESEnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("DESCBCDecryptStd error code is:" + errCode);
			}
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pDESEnData;
	}

	/**
	 * Fixed-offset frame under code 0x8600, with a key slot of 24 bytes at 16..39 whatever the key
	 * length. The IV sits at 8..15 and must be 8 bytes, since the size 12 + 24 + IV.length has to
	 * reach 44 for the input length at 40 and the input at 44 to fit. Example: 16-byte key, 8-byte
	 * IV and 16-byte input give 60 bytes, length 52.
	 */
	static byte[] Pkg_Data_DESedeCBCEncryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeyDESede, int nIVLen, byte[] IV) {
		byte[] pOutData = new byte[pInData.length + 12 + 24 + IV.length];

		byte[] bCmdCode = inttoByteArray(0x8600);
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 4 + 24 + IV.length);

		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nKeyLenTemp = inttoByteArray(nKeyLen);
		byte[] nIVLenTemp = inttoByteArray(nIVLen);

		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(IV, 0, pOutData, 8, IV.length);
		System.arraycopy(pKeyDESede, 0, pOutData, 16, pKeyDESede.length);
		// a two-key 3DES key is expanded to three keys by repeating its first 8 bytes
		if (pKeyDESede.length == 16)
		{
			System.arraycopy(pKeyDESede, 0, pOutData, 32, 8);
		}
		System.arraycopy(nInDataLenTemp, 0, pOutData, 40, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 44, pInData.length);

		return pOutData;
	}
	/**
	 * Returns the body after the 12-byte header, or the 4 error bytes, for UnPkg_Data flag 53.
	 */
	static byte[] UnPkg_Data_DESedeCBCEncryptStd(byte[] InPutData)
	{
		byte[] pDESedeEnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{
				pDESedeEnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pDESedeEnData[(i - 12)] = InPutData[i];
				}
			}
			else
			{

				pDESedeEnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pDESedeEnData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pDESedeEnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("DESedeCBCEncryptStd error code is:" + errCode);
			}
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pDESedeEnData;
	}

	/**
	 * Identical to the DESede CBC encrypt builder apart from code 0x8700.
	 */
	static byte[] Pkg_Data_DESedeCBCDecryptStd(int nKeyLen, int nKeyNumber, byte[] pInData, int nInDataLen, byte[] pKeyDESede, int nIVLen, byte[] IV) {
		byte[] pOutData = new byte[pInData.length + 12 + 24 + IV.length];

		byte[] bCmdCode = inttoByteArray(0x8700);
		byte[] nCmdDateLen = inttoByteArray(pInData.length + 4 + 24 + IV.length);

		byte[] bKeyNumber = inttoByteArray(nKeyNumber);
		byte[] nKeyLenTemp = inttoByteArray(nKeyLen);
		byte[] nIVLenTemp = inttoByteArray(nIVLen);

		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(IV, 0, pOutData, 8, IV.length);
		System.arraycopy(pKeyDESede, 0, pOutData, 16, pKeyDESede.length);
		// Same widening as in the encrypt builder, so a 16-byte key K1 K2 fills the slot as K1 K2
		// K1 here too; a 24-byte key is copied whole.
		if (pKeyDESede.length == 16)
		{
			System.arraycopy(pKeyDESede, 0, pOutData, 32, 8);
		}
		System.arraycopy(nInDataLenTemp, 0, pOutData, 40, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 44, pInData.length);

		return pOutData;
	}

	/**
	 * Same parsing as the DESede CBC encrypt parser; reached through UnPkg_Data flag 55.
	 */
	static byte[] UnPkg_Data_DESedeCBCDecryptStd(byte[] InPutData)	{
		byte[] pDESedeEnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{

				pDESedeEnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pDESedeEnData[(i - 12)] = InPutData[i];
				}
			}
			else
			{

				pDESedeEnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pDESedeEnData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pDESedeEnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("DESedeCBCDecryptStd error code is:" + errCode);
			}
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pDESedeEnData;
	}
	/**
	 * Frame: code 0x5100, remaining length 8 plus the input, a zero-filled 4-byte field at 8..11,
	 * input length at 12..15, and input from 16. Example: 32-byte input gives 48 bytes, length
	 * field 40.
	 */
	static byte[] Pkg_Data_MainKeyEncryptStd(byte[] pInData, int nInDataLen, int nFlag)
	{
		byte[] pOutData = new byte[pInData.length + 16];

		byte[] bCmdCode = inttoByteArray(0x5100);
		byte[] bFlag = new byte[4];
		byte[] nCmdDateLen = inttoByteArray(8 + pInData.length);
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bFlag, 0, pOutData, 8, 4);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 12, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 16, pInData.length);

		return pOutData;
	}

	/**
	 * Returns the body after the 12-byte header, or the 4 error bytes, for UnPkg_Data flag 57.
	 */
	static byte[] UnPkg_Data_MainKeyEncryptStd(byte[] InPutData)
	{
		byte[] pDESedeEnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{

				pDESedeEnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pDESedeEnData[(i - 12)] = InPutData[i];
				}
			}
			else
			{

				pDESedeEnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pDESedeEnData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pDESedeEnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("MainKeyEncryptStd error code is:" + errCode);
			}
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pDESedeEnData;
	}

	/**
	 * Identical to the main-key encrypt builder apart from code 0x5200.
	 */
	static byte[] Pkg_Data_MainKeyDecryptStd(byte[] pInData, int nInDataLen, int nFlag) {
		byte[] pOutData = new byte[pInData.length + 16];

		byte[] bCmdCode = inttoByteArray(0x5200);
		byte[] bFlag = new byte[4];
		byte[] nCmdDateLen = inttoByteArray(8 + pInData.length);
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bFlag, 0, pOutData, 8, 4);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 12, nInDataLenTemp.length);

		System.arraycopy(pInData, 0, pOutData, 16, pInData.length);

		return pOutData;
	}

	/**
	 * Same parsing as the main-key encrypt parser; reached through UnPkg_Data flag 59.
	 */
	static byte[] UnPkg_Data_MainKeyDecryptStd(byte[] InPutData)
	{
		byte[] pDESedeEnData = null;
		int errCode = 0;
		try
		{
			if (InPutData.length > 12)
			{

				pDESedeEnData = new byte[InPutData.length - 12];
				for (int i = 12; i < InPutData.length; i++) {
					pDESedeEnData[(i - 12)] = InPutData[i];
				}
			}
			else
			{

				pDESedeEnData = new byte[4];
				for (int m = 0; m < 4; m++) {
					pDESedeEnData[m] = InPutData[(4 + m)];
				}
				errCode = Bytetoint(pDESedeEnData);
			}
			if (InPutData.length <= 12) {
				throw new NullPointerException("MainKeyDecryptStd error code is:" + errCode);
			}
		}
		catch (NullPointerException e)
		{
			System.err.println(e);
		}
		return pDESedeEnData;
	}
	/**
	 * Same 16-byte header shape as the main-key frames, under code 0x8000, with keyNum big-endian
	 * at 8..11. No Pkg_Data case calls it, so callers invoke it directly. Example: keyNum 3 with
	 * 24-byte input gives 40 bytes and 00 00 00 03 at 8..11.
	 */
	public static byte[] Pkg_Data_Gen_Key(int keyNum, byte[] pInData, int nInDataLen) {
		byte[] pOutData = new byte[pInData.length + 16];
		byte[] bCmdCode = inttoByteArray(0x8000);
		byte[] bFlag = inttoByteArray(keyNum);
		byte[] nCmdDateLen = inttoByteArray(8 + pInData.length);
		byte[] nInDataLenTemp = inttoByteArray(nInDataLen);
		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bFlag, 0, pOutData, 8, 4);
		System.arraycopy(nInDataLenTemp, 0, pOutData, 12, nInDataLenTemp.length);
		System.arraycopy(pInData, 0, pOutData, 16, pInData.length);
		return pOutData;
	}
	/**
	 * Fixed 20-byte frame: code 0x1200, length 12, zero at 8..11, 4 at 12..15, then keyNum at
	 * 16..19 in little-endian order, the only field in the class written that way. Example: keyNum
	 * 5 puts 05 00 00 00 in the last four bytes.
	 */
	public static byte[] Pkg_Data_Get_Key_Status(int keyNum) {
		byte[] pOutData = new byte[20];

		byte[] bCmdCode = inttoByteArray(0x1200);
		byte[] bFlag = inttoByteArray(0);
		byte[] nCmdDateLen = inttoByteArray(12);
		byte[] nKeyLenTemp = inttoByteArray(4);
		byte[] nkeyNum = inttoByteCharArray(keyNum);

		System.arraycopy(bCmdCode, 0, pOutData, 4 - bCmdCode.length, bCmdCode.length);
		System.arraycopy(nCmdDateLen, 0, pOutData, 8 - nCmdDateLen.length, nCmdDateLen.length);
		System.arraycopy(bFlag, 0, pOutData, 8, 4);
		System.arraycopy(nKeyLenTemp, 0, pOutData, 12, nKeyLenTemp.length);
		System.arraycopy(nkeyNum, 0, pOutData, 16, nkeyNum.length);

		return pOutData;
	}

	/**
	 * Returns a new array with byteArr1 followed by byteArr2; for example, {1,2} and {3} give
	 * {1,2,3}. Neither argument may be null.
	 */
	private static byte[] conBytes(byte[] byteArr1, byte[] byteArr2)
	{
		byte[] byteArray = new byte[byteArr1.length + byteArr2.length];
		int i;
		for (i = 0; i < byteArr1.length; i++) {
			byteArray[i] = byteArr1[i];
		}
		for (i = 0; i < byteArr2.length; i++) {
			byteArray[(i + byteArr1.length)] = byteArr2[i];
		}
		return byteArray;
	}

	// big-endian
	private static byte[] inttoByteArray(int x)
	{
		// Builds the bytes by repeated division by 256, and byteValue keeps the low 8 bits of each
		// quotient. For non-negative x each byte is then one base-256 digit, most significant
		// first; for example, 0x8810 gives 00 00 88 10. The result is 4 bytes long, which the "4 -
		// length" offsets in the builders rely on.
		byte[] rv;
		if (x <= 2147483647)
		{
			Integer xo1 = Integer.valueOf(x);
			Integer xo2 = Integer.valueOf(x / 256);
			Integer xo3 = Integer.valueOf(x / 256 / 256);
			Integer xo4 = Integer.valueOf(x / 256 / 256 / 256);

			rv = new byte[4];
			
			rv[0] = xo4.byteValue();
			rv[1] = xo3.byteValue();
			rv[2] = xo2.byteValue();
			rv[3] = xo1.byteValue();
		}
		else
		{
			rv = null;
		}
		return rv;
	}

	// little-endian
	private static byte[] inttoByteCharArray(int x)
	{
		// Same base-256 digits as inttoByteArray but least significant first; for example, 5 gives
		// 05 00 00 00. Here it encodes the key number in the key-status frame.
		byte[] rv;
		if (x <= 2147483647)
		{
            Integer xo1 = Integer.valueOf(x);
            Integer xo2 = Integer.valueOf(x / 256);
            Integer xo3 = Integer.valueOf(x / 256 / 256);
            Integer xo4 = Integer.valueOf(x / 256 / 256/ 256);

			rv = new byte[4];
			
			rv[3] = xo4.byteValue();
			rv[2] = xo3.byteValue();
			rv[1] = xo2.byteValue();
			rv[0] = xo1.byteValue();
		}
		else
		{
			rv = null;
		}
		return rv;
	}

	// little-endian
	public static byte[] intToByteArrayCom(int x)
	{
		// Produces the same bytes as inttoByteCharArray; for example, 0x1234 gives 34 12 00 00.
		// This one is public, that one private.
		byte[] rv;
		if (x <= 2147483647)
		{
			Integer xo1 = Integer.valueOf(x);
			Integer xo2 = Integer.valueOf(x / 256);
			Integer xo3 = Integer.valueOf(x / 256 / 256);
			Integer xo4 = Integer.valueOf(x / 256 / 256/ 256);

			rv = new byte[4];
			
			
			rv[0] = xo1.byteValue();
			rv[1] = xo2.byteValue();
			rv[2] = xo3.byteValue();
			rv[3] = xo4.byteValue();
		}
		else
		{
			rv = null;
		}
		return rv;
	}

	/**
	 * Reads the bytes big-endian as unsigned. (b + 256) % 256 maps a signed byte such as -1 to
	 * 255, so {0,0,1,2} gives 258. Any array length is accepted, and an empty array gives 0. With
	 * four bytes whose first is 0x80 or more, the int wraps to a negative value.
	 */
	private static int Bytetoint(byte[] lenBytes)
	{
		int rv = 0;
		int i = 0;
		int len = lenBytes.length;
		for (i = 0; i < len; i++) {
			rv = rv * 256 + (lenBytes[i] + 256) % 256;
		}
		return rv;
	}

	/**
	 * Decodes with the platform default charset and prints to stdout.
	 */
	private static void printstring(byte[] data)
	{
		String s = new String(data);
		System.out.println(s);
	}

	/**
	 * Prints each byte as a signed decimal, one per line, so 0xFF appears as -1.
	 */
	private static void printbyte(byte[] data)
	{
		for (int i = 0; i < data.length; i++) {
			System.out.println(data[i]);
		}
	}
}
