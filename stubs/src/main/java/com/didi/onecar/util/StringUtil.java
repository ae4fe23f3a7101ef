package com.didi.onecar.util;

import android.text.TextUtils;

/** Stand-in for the host app's string utility (host utility); not part of the plug-in. */
public class StringUtil {
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
