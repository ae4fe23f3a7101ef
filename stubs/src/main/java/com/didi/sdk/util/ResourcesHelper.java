/** Stand-in for the host SDK's resource helper (com.didi.sdk.util); not part of the plug-in. */
package com.didi.sdk.util;

import android.content.Context;
import android.os.Build;

public final class ResourcesHelper {

    private ResourcesHelper() {
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static String getString(Context context, int resId, Object... args) {
        return context.getResources().getString(resId, args);
    }

    @SuppressWarnings("deprecation")
    public static int getColor(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getResources().getColor(resId, context.getTheme());
        }
        return context.getResources().getColor(resId);
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }
}
