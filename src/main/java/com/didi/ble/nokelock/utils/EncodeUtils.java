/*
 * Two NO_WRAP Base64 helpers: one encodes a string's bytes, the other raw bytes.
 */
package com.didi.ble.nokelock.utils;

import android.util.Base64;

/**
 * Base64 without line breaks, so the result can go into a URL parameter.
 */
public class EncodeUtils {

    public static byte[] base64Encode(String input) {
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return Base64.encode(input.getBytes(), Base64.NO_WRAP);
    }

    public static String base64Encode2String(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
