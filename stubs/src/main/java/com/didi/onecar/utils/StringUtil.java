package com.didi.onecar.utils;

import android.text.TextUtils;

/** Stand-in for the host app's StringUtil (host utility); not part of the plug-in.  */
public class StringUtil {
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
