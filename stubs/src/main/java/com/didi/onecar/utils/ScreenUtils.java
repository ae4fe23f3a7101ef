package com.didi.onecar.utils;

import android.content.Context;

/** Stand-in for the host app's ScreenUtils (host utility); not part of the plug-in.  */
public class ScreenUtils {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
