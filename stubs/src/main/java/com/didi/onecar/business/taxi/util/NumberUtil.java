package com.didi.onecar.business.taxi.util;

/** Stand-in for the host app's number utility (host utility): 0 for text that is no number; not part of the plug-in. */
public class NumberUtil {
    public static long parseLong(String value) {
        return com.didi.onecar.business.taxi.utils.NumberUtil.parseLong(value);
    }
}
