/** Stand-in for the host SDK's toast helper (com.didi.sdk.util); not part of the plug-in. */
package com.didi.sdk.util;

import android.content.Context;
import android.widget.Toast;

/** Shows plain Android toasts. */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void showLongInfo(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showLongInfo(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showShortInfo(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortCompleted(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
