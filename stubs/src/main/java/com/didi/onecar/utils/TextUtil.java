package com.didi.onecar.utils;

import android.text.TextUtils;

/** Stand-in for the host app's TextUtil (host utility); not part of the plug-in.  */
public class TextUtil {
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
