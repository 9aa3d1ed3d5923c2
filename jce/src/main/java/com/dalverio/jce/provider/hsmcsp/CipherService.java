/*
 * Wraps each device service in a static method: a DAPackage Pkg_ call builds the request, exchange
 * sends it, and the matching UnPkg_ call pulls the result from the reply. exchange turns a missing
 * or data-less reply into GeneralException carrying the device code. The ECB methods pass key
 * length, key number, data, data length and key, in that order, and the CBC methods add an IV
 * length and the IV. The master-key, RSA and ECC methods send a fixed number 0, and those with a
 * key argument send the key material in the request. No state is kept between calls.
 */
package com.dalverio.jce.provider.hsmcsp;

/**
 * The HSM's services: each method packs a request with DAPackage, exchanges it through
 * DASocketService and unpacks the result. A reply that carries an error code instead of data
 * raises GeneralException.
 */
public class CipherService {

	/**
	 * Sends a request and returns the reply, as DASocketService hands it on, when it holds data:
	 * a device error leaves only its 4-byte code after the length fields.
	 */
	private static byte[] exchange(byte[] request) throws GeneralException {
		// DASS_Transport does the socket exchange; any reply, even an error one, comes back here
		// for checking.
		byte[] reply = DASocketService.DASS_Transport(request);
		// A reply of 12 bytes or fewer holds no data; the code is read big-endian from bytes 4 to
		// 7, so 00 00 01 02 gives 258, and a null reply or one under 8 bytes gives -1.
		if (reply == null || reply.length <= 12) {
			int code = (reply == null || reply.length < 8) ? -1 : ((reply[4] & 0xff) << 24)
					| ((reply[5] & 0xff) << 16) | ((reply[6] & 0xff) << 8) | (reply[7] & 0xff);
			throw new GeneralException("HSM error code is:" + code);
		}
		return reply;
	}

	public static byte[] GenRandomBytes(int n) throws GeneralException {
		// The count n goes to the device unchanged; the reply must hold more than 12 bytes or
		// exchange throws.
		return DAPackage.UnPkg_Data_GenerateTrueRandData(exchange(DAPackage.Pkg_Data_GenerateTrueRandData(n)));
	}

	public static byte[] SSF33Enc(byte[] key, byte[] data) throws GeneralException {
		// Unlike the other symmetric calls, the SSF33 Std pair sends no key number, only key, data
		// and their lengths.
		return DAPackage.UnPkg_Data_SSF33EncryptStd(exchange(DAPackage.Pkg_Data_SSF33EncryptStd(key, key.length, data, data.length)));
	}

	public static byte[] SSF33Dec(byte[] key, byte[] data) throws GeneralException {
		return DAPackage.UnPkg_Data_SSF33DecryptStd(exchange(DAPackage.Pkg_Data_SSF33DecryptStd(key, key.length, data, data.length)));
	}

	public static byte[] SCB2ECBEnc(byte[] key, byte[] data, int keyNum) throws GeneralException {
		// DAPackage takes positional arguments, so the order must match Pkg_ exactly: key length,
		// key number, data, data length, key.
		return DAPackage.UnPkg_Data_SCB2ECBEncryptStd(exchange(DAPackage.Pkg_Data_SCB2ECBEncryptStd(key.length, keyNum, data, data.length, key)));
	}

	public static byte[] SCB2ECBDec(byte[] key, byte[] data, int keyNum) throws GeneralException {
		return DAPackage.UnPkg_Data_SCB2ECBDecryptStd(exchange(DAPackage.Pkg_Data_SCB2ECBDecryptStd(key.length, keyNum, data, data.length, key)));
	}

	public static byte[] SM6ECBEnc(byte[] key, byte[] data, int keyNum) throws GeneralException {
		return DAPackage.UnPkg_Data_SM6ECBEncryptStd(exchange(DAPackage.Pkg_Data_SM6ECBEncryptStd(key.length, keyNum, data, data.length, key)));
	}

	public static byte[] SM6ECBDec(byte[] key, byte[] data, int keyNum) throws GeneralException {
		return DAPackage.UnPkg_Data_SM6ECBDecryptStd(exchange(DAPackage.Pkg_Data_SM6ECBDecryptStd(key.length, keyNum, data, data.length, key)));
	}

	public static byte[] SM4ECBEnc(byte[] key, byte[] data, int keyNum) throws GeneralException {
		return DAPackage.UnPkg_Data_SM4ECBEncryptStd(exchange(DAPackage.Pkg_Data_SM4ECBEncryptStd(key.length, keyNum, data, data.length, key)));
	}

	public static byte[] SM4ECBDec(byte[] key, byte[] data, int keyNum) throws GeneralException {
		return DAPackage.UnPkg_Data_SM4ECBDecryptStd(exchange(DAPackage.Pkg_Data_SM4ECBDecryptStd(key.length, keyNum, data, data.length, key)));
	}

	public static byte[] DESEnc(byte[] key, byte[] data, int keyNum) throws GeneralException {
		return DAPackage.UnPkg_Data_DESEncryptStd(exchange(DAPackage.Pkg_Data_DESEncryptStd(key.length, keyNum, data, data.length, key)));
	}

	public static byte[] DESDec(byte[] key, byte[] data, int keyNum) throws GeneralException {
		return DAPackage.UnPkg_Data_DESDecryptStd(exchange(DAPackage.Pkg_Data_DESDecryptStd(key.length, keyNum, data, data.length, key)));
	}

	public static byte[] SCB2CBCEnc(byte[] key, byte[] data, int keyNum, int ivLen, byte[] iv) throws GeneralException {
		// ivLen is passed as given, not taken from iv.length, so the caller must keep the two
		// consistent.
		return DAPackage.UnPkg_Data_SCB2CBCEncryptStd(exchange(DAPackage.Pkg_Data_SCB2CBCEncryptStd(key.length, keyNum, data, data.length, key, ivLen, iv)));
	}

	public static byte[] SCB2CBCDec(byte[] key, byte[] data, int keyNum, int ivLen, byte[] iv) throws GeneralException {
		return DAPackage.UnPkg_Data_SCB2CBCDecryptStd(exchange(DAPackage.Pkg_Data_SCB2CBCDecryptStd(key.length, keyNum, data, data.length, key, ivLen, iv)));
	}

	public static byte[] SM6CBCEnc(byte[] key, byte[] data, int keyNum, int ivLen, byte[] iv) throws GeneralException {
		return DAPackage.UnPkg_Data_SM6CBCEncryptStd(exchange(DAPackage.Pkg_Data_SM6CBCEncryptStd(key.length, keyNum, data, data.length, key, ivLen, iv)));
	}

	public static byte[] SM6CBCDec(byte[] key, byte[] data, int keyNum, int ivLen, byte[] iv) throws GeneralException {
		return DAPackage.UnPkg_Data_SM6CBCDecryptStd(exchange(DAPackage.Pkg_Data_SM6CBCDecryptStd(key.length, keyNum, data, data.length, key, ivLen, iv)));
	}

	public static byte[] SM4CBCEnc(byte[] key, byte[] data, int keyNum, int ivLen, byte[] iv) throws GeneralException {
		return DAPackage.UnPkg_Data_SM4CBCEncryptStd(exchange(DAPackage.Pkg_Data_SM4CBCEncryptStd(key.length, keyNum, data, data.length, key, ivLen, iv)));
	}

	public static byte[] SM4CBCDec(byte[] key, byte[] data, int keyNum, int ivLen, byte[] iv) throws GeneralException {
		return DAPackage.UnPkg_Data_SM4CBCDecryptStd(exchange(DAPackage.Pkg_Data_SM4CBCDecryptStd(key.length, keyNum, data, data.length, key, ivLen, iv)));
	}

	public static byte[] DESCBCEnc(byte[] key, byte[] data, int keyNum, int ivLen, byte[] iv) throws GeneralException {
		return DAPackage.UnPkg_Data_DESCBCEncryptStd(exchange(DAPackage.Pkg_Data_DESCBCEncryptStd(key.length, keyNum, data, data.length, key, ivLen, iv)));
	}

	public static byte[] DESCBCDec(byte[] key, byte[] data, int keyNum, int ivLen, byte[] iv) throws GeneralException {
		return DAPackage.UnPkg_Data_DESCBCDecryptStd(exchange(DAPackage.Pkg_Data_DESCBCDecryptStd(key.length, keyNum, data, data.length, key, ivLen, iv)));
	}

	public static byte[] SSF33CBCEnc(byte[] key, byte[] data, int keyNum, int ivLen, byte[] iv) throws GeneralException {
		return DAPackage.UnPkg_Data_SSF33CBCEncryptStd(exchange(DAPackage.Pkg_Data_SSF33CBCEncryptStd(key.length, keyNum, data, data.length, key, ivLen, iv)));
	}

	public static byte[] SSF33CBCDec(byte[] key, byte[] data, int keyNum, int ivLen, byte[] iv) throws GeneralException {
		return DAPackage.UnPkg_Data_SSF33CBCDecryptStd(exchange(DAPackage.Pkg_Data_SSF33CBCDecryptStd(key.length, keyNum, data, data.length, key, ivLen, iv)));
	}

	public static byte[] MainKeyEnc(byte[] data) throws GeneralException {
		// Both master-key calls send the data with its length and a fixed final argument of 0.
		return DAPackage.UnPkg_Data_MainKeyEncryptStd(exchange(DAPackage.Pkg_Data_MainKeyEncryptStd(data, data.length, 0)));
	}

	public static byte[] MainKeyDec(byte[] data) throws GeneralException {
		return DAPackage.UnPkg_Data_MainKeyDecryptStd(exchange(DAPackage.Pkg_Data_MainKeyDecryptStd(data, data.length, 0)));
	}

	/** The device's RSA key pair of that number and size, as its private-key struct. */
	public static byte[] GenRSAKeyPair(int keyNumber, int bits) throws GeneralException {
		// Key number and bit size are sent as given.
		return DAPackage.UnPkg_Data_GenerateRSAKeyPair(exchange(DAPackage.Pkg_Data_GenerateRSAKeyPair(keyNumber, bits)));
	}

	/** The raw RSA public-key operation with the key struct sent along (key number 0). */
	public static byte[] RSAPublicRaw(byte[] pubKey, byte[] data) throws GeneralException {
		return DAPackage.UnPkg_Data_RSAPublicRaw(exchange(DAPackage.Pkg_Data_RSAPublicRaw(0, pubKey, data, data.length)));
	}

	/** The raw RSA private-key operation with the key struct sent along (key number 0). */
	public static byte[] RSAPrivateRaw(byte[] priKey, byte[] data) throws GeneralException {
		return DAPackage.UnPkg_Data_RSAPrivateRaw(exchange(DAPackage.Pkg_Data_RSAPrivateRaw(0, priKey, data, data.length)));
	}

	/** The key block goes in slot 0, so the device signs with the key it carries. */
	public static byte[] EccSignData(byte[] priKey, byte[] digest) throws GeneralException {
		return DAPackage.UnPkg_Data_ECCSignData(exchange(DAPackage.Pkg_Data_ECCSignData(digest, 0, priKey)));
	}

	public static byte[] EccVerData(byte[] pubKey, byte[] digest, byte[] sig) throws GeneralException {
		// Sends signature, digest and public key, in that order; a reply of 12 bytes or fewer
		// raises GeneralException in exchange, and any longer reply is read by
		// UnPkg_Data_ECCVerifyData.
		return DAPackage.UnPkg_Data_ECCVerifyData(exchange(DAPackage.Pkg_Data_ECCVerifyData(sig, digest, pubKey)));
	}

	public static byte[] GenEccKeyPair(int keyNumber, int curveNum) throws GeneralException {
		// Key number and curve number are sent as given.
		return DAPackage.UnPkg_Data_GenerateECCKeyPair(exchange(DAPackage.Pkg_Data_GenerateECCKeyPair(keyNumber, curveNum)));
	}

	public static byte[] EccEncData(byte[] pubKey, byte[] plain) throws GeneralException {
		// Like EccSignData, the data comes first, then slot 0, then the key block.
		return DAPackage.UnPkg_Data_ECCEncData(exchange(DAPackage.Pkg_Data_ECCEncData(plain, 0, pubKey)));
	}

	public static byte[] EccDncData(byte[] priKey, byte[] cipher) throws GeneralException {
		return DAPackage.UnPkg_Data_ECCDecData(exchange(DAPackage.Pkg_Data_ECCDecData(cipher, 0, priKey)));
	}
}
