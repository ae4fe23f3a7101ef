/** Stand-in for the host SDK's toast utility (com.didi.sdk.util); not part of the plug-in. */
package com.didi.sdk.util;

import android.content.Context;
import android.widget.Toast;

/** Short toasts; recorded with {@link ToastHelper}'s. */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, String text) {
        ToastHelper.show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        ToastHelper.show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }
}
