package com.didi.onecar.utils;

import android.content.Context;

/** Stand-in for the host app's UiUtils (host utility); not part of the plug-in.  */
public class UiUtils {
    public static int dip2px(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }
}
