/*
 * Builds a Base64 seal stamp. sealsign reads a seal file holding two Base64 parts and signs the
 * caller's data with a key and certificate taken from a KeyStore through javasafeengine. It then
 * passes the signature, seal bytes, certificate and picture to sealdata, which lays them out as
 * one little-endian binary record. The signature is also kept in Base64 in the signature field,
 * where getSignature can read it after sealsign. sealdata also writes the seal position into the
 * static position fields, so all instances share those values and they hold whatever the latest
 * call set.
 */
package com.alderel.seal;

import com.alderel.safeengine.javasafeengine;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.bouncycastle.util.encoders.Base64;

public class SealStamp
{
	/**
	 * Byte widths of the 4-byte and 2-byte integer fields that toLH produces.
	 */
	public static int DWORD = 4;
	public static int WORD = 2;
	/**
	 * Code written at offset 8 of the record; it is fixed and does not follow the signAlgorithm
	 * field.
	 */
	public static int SHA1withRSA = 3;
	/**
	 * STAMPDATA is the number of seal bytes copied to offset 284, so the decoded seal part must
	 * hold at least that many. BASIC_LENGTH is the offset where the picture bytes start, so the
	 * record length is this plus the picture length.
	 */
	public static int STAMPDATA = 968;
	public static int BASIC_LENGTH = 3316;
	/**
	 * Defaults only; sealdata overwrites both with its arguments before writing them at offsets
	 * 1252 and 1256.
	 */
	public static int SEAL_POSITION_X = 3014656;
	public static int SEAL_POSITION_Y = 4032392;
	/**
	 * Used by sealsign for its signing call; the setters change them for later calls.
	 */
	private String signAlgorithm = "SHA1withRSA";
	private String algProvider = "FishermanJCE";
	private String signature;

	public String getAlgProvider()
	{
		return this.algProvider;
	}

	public void setSignature(String s) {
		this.signature = s;
	}

	public void setAlgProvider(String s) {
		this.algProvider = s;
	}

	public String getSignature() {
		return this.signature;
	}

	/**
	 * Offsets: 0 version 1, 4 total length, 8 algorithm code, 10 signature length, 12 signature,
	 * 268 eight 2-byte date fields, 284 seal data, 1252 and 1256 position, 1260 certificate
	 * length, 1264 certificate, 3312 picture length, 3316 picture. The regions are fixed, leaving
	 * 256 bytes for the signature and 2048 for the certificate. Example: a 500-byte picture gives
	 * a 3816-byte array with 3816 stored at offset 4.
	 */
	private byte[] sealdata(byte[] bpic, byte[] bseal, byte[] sign, byte[] cert, int sealPositionX, int sealPositionY) {
		byte[] dversion = null;
		SEAL_POSITION_X = sealPositionX;
		SEAL_POSITION_Y = sealPositionY;

		dversion = new byte[BASIC_LENGTH + bpic.length];

		System.arraycopy(toLH(1), 0, dversion, 0, DWORD);
		System.arraycopy(toLH(BASIC_LENGTH + bpic.length), 0, dversion, 4, DWORD);

		System.arraycopy(toLH((short)SHA1withRSA), 0, dversion, 8, WORD);

		System.arraycopy(toLH((short)sign.length), 0, dversion, 10, WORD);
		System.arraycopy(sign, 0, dversion, 12, sign.length);

		Date aDate = new Date(System.currentTimeMillis());
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTime(aDate);
		System.arraycopy(toLH((short)calendar.get(Calendar.YEAR)), 0, dversion, 268, WORD);
		System.arraycopy(toLH((short)(calendar.get(Calendar.MONTH) + 1)), 0, dversion, 270, WORD);

		// DAY_OF_WEEK is 1 for Sunday, so subtracting 1 stores Sunday as 0 through Saturday as 6;
		// the month was likewise shifted from 0-based to 1-based.
		System.arraycopy(toLH((short)(calendar.get(Calendar.DAY_OF_WEEK) - 1)), 0, dversion, 272, WORD);
		System.arraycopy(toLH((short)calendar.get(Calendar.DAY_OF_MONTH)), 0, dversion, 274, WORD);
		System.arraycopy(toLH((short)calendar.get(Calendar.HOUR_OF_DAY)), 0, dversion, 276, WORD);
		System.arraycopy(toLH((short)calendar.get(Calendar.MINUTE)), 0, dversion, 278, WORD);
		System.arraycopy(toLH((short)calendar.get(Calendar.SECOND)), 0, dversion, 280, WORD);
		System.arraycopy(toLH((short)calendar.get(Calendar.MILLISECOND)), 0, dversion, 282, WORD);

		System.arraycopy(bseal, 0, dversion, 284, STAMPDATA);

		System.arraycopy(toLH(SEAL_POSITION_X), 0, dversion, 1252, DWORD);
		System.arraycopy(toLH(SEAL_POSITION_Y), 0, dversion, 1256, DWORD);

		System.arraycopy(toLH(cert.length), 0, dversion, 1260, DWORD);
		System.arraycopy(cert, 0, dversion, 1264, cert.length);

		System.arraycopy(toLH(bpic.length), 0, dversion, 3312, DWORD);
		System.arraycopy(bpic, 0, dversion, 3316, bpic.length);

		return dversion;
	}

	public String getSignAlgorithm() {
		return this.signAlgorithm;
	}

	public void setSignAlgorithm(String s) {
		this.signAlgorithm = s;
	}

	/**
	 * Joins lines without their terminators, so Base64 wrapped over several lines becomes one
	 * string. It then splits on the marker line, whose hyphens and letters match literally as a
	 * regular expression; callers take part 0 as seal and part 1 as picture.
	 */
	private String[] parseFile(String filename) throws IOException {
		InputStream is = null;
		InputStreamReader inreader = null;
		BufferedReader br = null;
		String data = null;
		String reqall = "";
		String[] arr = null;
		try {
			is = new FileInputStream(filename);
			inreader = new InputStreamReader(is);
			br = new BufferedReader(inreader);
			while ((data = br.readLine()) != null) {
				reqall = reqall + data;
			}

			String splitstr = "-----------------------------------SPLIT LINE-----------------------------------";
			arr = reqall.split(splitstr);
		} catch (IOException e) {
			if (br != null) br.close();
			if (inreader != null) inreader.close();
			if (is != null) is.close();
			throw e;
		}
		finally
		{
			if (br != null) br.close();
			if (inreader != null) inreader.close();
			if (is != null) is.close();
		}

		return arr;
	}

	public String sealsign(String sealFilePath, KeyStore keystore, String sAlias, String sKeyPin, byte[] tobesign, int sealPositionX, int sealPositionY)
	{
		javasafeengine jse = new javasafeengine();

		String[] arr_seal = null;
		try {
			// If the seal file cannot be read, the trace is printed and null is returned before
			// any signing.
			arr_seal = parseFile(sealFilePath);
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}

		Certificate oCert = jse.getCertFromStore(keystore, sAlias, sKeyPin);

		byte[] bcert = null;
		PrivateKey prtkey = (PrivateKey)jse.getPrivateKeyFromStore(keystore, sAlias, sKeyPin);
		// Signing comes before the seal parts are decoded, so the signature field is already set
		// if decoding later fails.
		byte[] sign = jse.sign(tobesign, prtkey, getSignAlgorithm(), getAlgProvider());
		String strsign = new String(Base64.encode(sign));
		setSignature(strsign);
		byte[] bseal = null;
		byte[] bpic = null;
		try
		{
			bcert = oCert.getEncoded();
			bseal = Base64.decode(arr_seal[0]);
			bpic = Base64.decode(arr_seal[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}

		byte[] sealstamp = sealdata(bpic, bseal, sign, bcert, sealPositionX, sealPositionY);
		return new String(Base64.encode(sealstamp));
	}

	/**
	 * Writes the low byte first, e.g. 3316 (0x0CF4) becomes F4 0C 00 00; used for every DWORD
	 * field, including the version 1.
	 */
	private static byte[] toLH(int n)
	{
		byte[] b = new byte[4];
		b[0] = (byte)(n & 0xFF);
		b[1] = (byte)(n >> 8 & 0xFF);
		b[2] = (byte)(n >> 16 & 0xFF);
		b[3] = (byte)(n >> 24 & 0xFF);
		return b;
	}

	/**
	 * Two-byte little-endian form, e.g. a 128-byte signature length becomes 80 00; callers cast to
	 * short before calling.
	 */
	public static byte[] toLH(short n)
	{
		byte[] b = new byte[2];
		b[0] = (byte)(n & 0xFF);
		b[1] = (byte)(n >> 8 & 0xFF);
		return b;
	}
}
