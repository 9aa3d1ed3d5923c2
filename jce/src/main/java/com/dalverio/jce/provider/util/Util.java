/*
 * Byte-array helpers for the provider: comparing arrays, packing the 4-byte key-size header,
 * encoding and decoding short length fields with an 0x81 or 0x82 prefix, writing BigIntegers into
 * fixed-width unsigned fields, and a debug logger. The length helpers are used together when
 * parsing: lenofLen gives the size of the length field at a position, getLenbuf takes out its
 * value bytes, and lenofBuf or Bytetoint turns those bytes into an int. Logging uses two static
 * fields shared by every caller, guarded by DeMessage's class lock.
 */
package com.dalverio.jce.provider.util;

import com.dalverio.jce.provider.DAJCE;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Util {

    private Util() {
    }

    /**
     * 比较两个BYTE数组内容是否相同.
     *
     * @param byteArr1 第一个BYTE数组.
     * @param byteArr2 第二个BYTE数组.
     * @return true表示两个BYTE数组内容相同, 否则不同.
     */

    public static boolean compareBytes(byte[] byteArr1, byte[] byteArr2) {
        // Null arguments throw NullPointerException. Arrays of different length are unequal
        // without any look at their contents.
        if (byteArr1.length != byteArr2.length) {
            return false;
        }

        for (int i = 0; i < byteArr1.length; i++) {
            if (byteArr1[i] != byteArr2[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Writes x little-endian into 4 bytes, but only the low two are set: byte 1 is the low 8 bits
     * of x/256, and bytes 2 and 3 are always zero. For 1024 the result is 00 04 00 00, which is
     * why other code reads byte 1 to tell key sizes apart.
     */
    public static byte[] intToBytes(int x) {

        byte b0;
        byte b1;
        byte b2;
        byte b3;

        Integer xo0 = new Integer(x);
        Integer xo1 = new Integer(x / (256));
        b3 = 0x00;
        b2 = 0x00;
        b1 = xo1.byteValue();
        b0 = xo0.byteValue();

        byte[] rv = new byte[4];
        rv[3] = b3;
        rv[2] = b2;
        rv[1] = b1;
        rv[0] = b0;
        return rv;
    }

    /**
     * Encodes a positive length in short or prefixed form. 1..127 is one byte, 128..255 becomes 81
     * nn, and 256 and up becomes 82 hi lo, so 300 gives 82 01 2C. Zero or a negative value returns
     * null.
     */
    public static byte[] inttoByteArray(int x) {
        byte[] rv;
        if (x >= 256) {
            Integer xo1 = new Integer(x);
            Integer xo = new Integer(x / (256));

            rv = new byte[3];
            rv[0] = (byte) 0x82;
            rv[1] = xo.byteValue();
            rv[2] = xo1.byteValue();
        } else if (x >= 128) {
            Integer xo = new Integer(x);
            rv = new byte[2];
            rv[0] = (byte) 0x81;
            rv[1] = xo.byteValue();
        } else if (x > 0) {
            Integer xo = new Integer(x);
            rv = new byte[1];
            rv[0] = xo.byteValue();
        } else
            rv = null;
        return rv;
    }

    /**
     * Reads the bytes as an unsigned big-endian number; (0x100 + b) % 256 maps a signed byte of -1
     * to 255. For 01 2C the result is 1*256 + 44 = 300.
     */
    public static int Bytetoint(byte[] lenBytes) {
        int rv = 0 ;
        int i = 0 ;
        int len = lenBytes.length;


        for (i = 0; i < len; i++) {
            rv = rv * 256 + ((0x0100 + lenBytes[i]) % 256);

        }
        return rv;
    }

    /**
     * A first byte with its top bit set (negative as a Java byte) is a prefix whose low bits count
     * the bytes after it. So 0x82 (-126) gives -126 + 129 = 3 bytes in all, and any other byte is
     * a one-byte length.
     */
    public static int lenofLen(byte[] code, int pos) {
        int rv = 1;
        int flag = code[pos];
        if (flag < 0) {
            rv = flag + 1 + 128;
        }
        return rv;

    }

    /**
     * Takes one or two big-endian length bytes, as returned by getLenbuf; only bytes 0 and 1 are
     * read.
     */
    public static int lenofBuf(byte[] lenBytes) {
        int rv = 0 ;
        int i = 0 ;
        int len = lenBytes.length;


        if (len == 1)
            rv = ((0x0100 + lenBytes[0]) % 256);
        else{
            rv = ((0x0100 + lenBytes[1]) % 256) +
                    256 * ((0x0100 + lenBytes[0]) % 256);
        }
        return rv;

    }

    /**
     * With lenl from lenofLen, returns only the value bytes: the single byte itself, or the lenl-1
     * bytes that follow the prefix.
     */
    public static byte[] getLenbuf(byte[] code, int pos, int lenl) {
        byte[] lenbuf = null;
        if (lenl == 1) {
            lenbuf = new byte[1];
            lenbuf[0] = code[pos];
        } else {
            lenbuf = new byte[lenl - 1];
            System.arraycopy(code, pos + 1, lenbuf, 0, lenl - 1);
        }
        return lenbuf;
    }

    /**
     * Gives an unsigned big-endian value of exactly resultByteLen bytes, left-padded with zeros.
     * Zero and negative values throw.
     */
    public static byte[] toFixedLenByteArray(BigInteger x, int resultByteLen) {
        if (x.signum() == 1) {
            byte[] x_bytes = x.toByteArray();
            int x_len = x_bytes.length;

            if (x_len > 0) {
                // toByteArray adds a leading zero byte when the top bit is set, giving 129 bytes
                // for a 1024-bit modulus; skipping it lets the value fit in 128.
                int x_off = (x_bytes[0] == 0 ? 1 : 0);

                x_len -= x_off;

                if (x_len <= resultByteLen) {
                    byte[] res_bytes = new byte[resultByteLen];

                    int res_off = resultByteLen - x_len;

                    System.arraycopy(x_bytes, x_off, res_bytes, res_off, x_len);

                    return res_bytes;
                }

                throw new IllegalArgumentException("BigInteger too large.");
            }

            throw new IllegalArgumentException("BigInteger too small.");
        }

        throw new IllegalArgumentException("BigInteger not positive.");
    }

    /**
     * Works like toFixedLenByteArray but with no sign check, so zero gives all zero bytes. The
     * leading sign byte is dropped only when the array is longer than the target, such as a
     * 33-byte array for a 32-byte field.
     */
    public static byte[] toFixedLenByteArrayEcc(BigInteger x, int resultByteLen) {
        byte[] x_bytes = x.toByteArray();
        int x_len = x_bytes.length;

        if (x_len <= 0)
            throw new IllegalArgumentException("BigInteger too small.");

        int x_off = 0;

        if (x_bytes.length > resultByteLen) {
            x_off = (x_bytes[0] == 0 ? 1 : 0);

            x_len -= x_off;
        }

        if (x_len > resultByteLen){
            throw new IllegalArgumentException("BigInteger too large.");
        }else{

            byte[] res_bytes = new byte[resultByteLen];

            int res_off = resultByteLen - x_len;

            System.arraycopy(x_bytes, x_off, res_bytes, res_off, x_len);

            return res_bytes;
        }

    }


    private static String FileName = null;
    private static FileOutputStream debugFile = null;

    /**
     * Logs only when a jce_log directory exists under the user's home and the DAJCE debug flag
     * equals 1; otherwise the message is dropped.
     */
    public static void Debug_Message(String message) {
        String path = System.getProperty("user.home");
        File lfile = new File(path + "/jce_log/");
        if (lfile.isDirectory() && (DAJCE.DAJCE_DEBUG_VERSION == 1))
            DeMessage(message);
    }


    public static synchronized void DeMessage(String message) {

        try {
            // The file name, including the date of the first logged message, is set once per run,
            // so later messages go to the same file even after the date changes.
            if (FileName == null) {

                String path = System.getProperty("user.home");
                Date date = new Date();
                DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
                String dateString = df.format(date);

                FileName = path + "/jce_log/" + DAJCE.DAJCE_DEBUG_FILE_NAME + "-" + dateString + ".log";

            }

            // Each call reopens the file in append mode and closes it after writing, so nothing
            // stays open between calls. No line break is added after the message.
            debugFile = new FileOutputStream(FileName, true);

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss  ");
            debugFile.write(df.format(new Date()).getBytes());
            debugFile.write(message.getBytes());

            debugFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
