package com.didi.onecar.utils;

import android.content.Context;

/** Stand-in for the host app's DisplayUtils (host utility); not part of the plug-in.  */
public class DisplayUtils {
    public static int dpToPx(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }
}
