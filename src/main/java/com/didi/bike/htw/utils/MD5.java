/*
 * Computes the MD5 digest of a string's UTF-8 bytes or of a raw byte array and returns it as 32
 * lowercase hex characters; any failure, including null input, yields an empty string.
 */
package com.didi.bike.htw.utils;

import java.security.MessageDigest;

public class MD5 {
    public static final String md5(String to) {
        String result = "";
        try {
            byte[] b = to.getBytes("UTF-8");
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(b);
            byte[] digest = md.digest();
            StringBuffer sb = new StringBuffer(digest.length * 2);
            for (byte raw : digest) {
                // Masking with 0xf0 before shifting drops the sign extension of negative bytes, so
                // each nibble is 0–15; byte 0xAB becomes "a" then "b".
                sb.append(Character.forDigit((raw & 0xf0) >> 4, 16));
                sb.append(Character.forDigit(raw & 0xf, 16));
            }
            result = sb.toString();
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Same encoding as the string overload, but hashes the bytes exactly as given.
     */
    public static final String md5(byte[] b) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(b);
            byte[] digest = md.digest();
            StringBuffer sb = new StringBuffer(digest.length * 2);
            for (byte raw : digest) {
                sb.append(Character.forDigit((raw & 0xf0) >> 4, 16));
                sb.append(Character.forDigit(raw & 0xf, 16));
            }
            result = sb.toString();
        } catch (Throwable e) {
        }
        return result;
    }

    private static final char toHexChar(int i) {
        if (i < 10) {
            return (char) ('0' + i);
        } else {
            return (char) ('A' + i - 10);
        }
    }
}
