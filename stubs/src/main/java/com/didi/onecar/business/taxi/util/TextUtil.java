package com.didi.onecar.business.taxi.util;

import android.text.TextUtils;

/** Stand-in for the host app's text utility (host utility); not part of the plug-in. */
public class TextUtil {
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
