/*
 * Converts between byte arrays and upper-case hex text, two digits per byte.
 */
package com.didi.ble.nokelock.utils;

public class ConvertUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * "0601AB" to {0x06, 0x01, 0xAB}. Null or empty gives an empty array; an odd last digit is
     * dropped.
     */
    public static byte[] hexString2Bytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        // Integer division drops an odd trailing digit: "ABC" gives a length of 1 and only 0xAB.
        int len = hex.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            // parseInt accepts either case and throws NumberFormatException on a non-hex pair; the
            // cast keeps the low 8 bits, so "FF" becomes -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Upper-case hex, two digits a byte. Null gives "".
     */
    public static String bytes2HexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble, then low nibble, each masked to 0 to 15 so a negative byte indexes the
            // table correctly: -1 gives FF.
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }
}
