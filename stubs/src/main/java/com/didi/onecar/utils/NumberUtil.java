package com.didi.onecar.utils;

/** Stand-in for the host app's NumberUtil (host utility); not part of the plug-in.  */
public class NumberUtil {
    public static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0L;
        }
    }
}
