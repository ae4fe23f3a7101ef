package com.didi.onecar.util;

import android.content.Context;

/** Stand-in for the host app's display utility (host utility); not part of the plug-in. */
public class DisplayUtil {
    public static int dip2px(Context context, float dp) {
        return com.didi.onecar.utils.DisplayUtil.dpToPx(context, dp);
    }
}
