package com.didi.onecar.utils;

import android.content.Context;

/** Stand-in for the host app's ScreenUtils (host utility); not part of the plug-in.  */
public class ScreenUtils {
    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.getStatusBarHeight(context);
    }
}
