package com.didi.onecar.c;

import android.text.TextUtils;

/** Stand-in for the host app's short-named string utility "ab" (host utility); not part of the plug-in. */
public class ab {
    /** Whether the text is null or empty. */
    public static boolean a(String text) {
        return TextUtils.isEmpty(text);
    }
}
