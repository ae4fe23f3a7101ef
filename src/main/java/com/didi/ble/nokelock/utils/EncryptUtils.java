/*
 * Both directions share doFinal and differ only in cipher mode.
 */
package com.didi.ble.nokelock.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The lock's frames are single 16-byte blocks under AES-128 in ECB mode, without padding.
 * Both methods return null when the data or key can't be used.
 */
public class EncryptUtils {

    private static final String TRANSFORMATION = "AES/ECB/NoPadding";

    public static byte[] Encrypt(byte[] data, byte[] key) {
        return doFinal(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] Decrypt(byte[] data, byte[] key) {
        return doFinal(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] doFinal(int mode, byte[] data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // SecretKeySpec takes the key as given; only a 16-, 24- or 32-byte key initialises
            // AES, and any other length lands in the catch.
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            // With NoPadding, the data length must be a multiple of 16: a 16-byte frame yields 16
            // bytes, and other lengths throw and return null.
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
