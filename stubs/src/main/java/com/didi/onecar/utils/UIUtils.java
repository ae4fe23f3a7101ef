package com.didi.onecar.utils;

import android.content.Context;

/** Stand-in for the host app's UIUtils (host utility); not part of the plug-in.  */
public class UIUtils {
    public static int dip2px(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.getStatusBarHeight(context);
    }
}
