/*
 * Turns a byte array into hex text for log output by handing it straight to
 * ConvertUtils.bytes2HexString.
 */
package com.didi.ble.util;

import com.didi.ble.nokelock.utils.ConvertUtils;

public class ByteUtil {

    /**
     * Hex for logs; null gives "".
     */
    public static String bytesToHexString(byte[] bytes) {
        return ConvertUtils.bytes2HexString(bytes);
    }
}
