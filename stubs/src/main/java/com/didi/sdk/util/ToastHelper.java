/** Stand-in for the host SDK's toast helper (com.didi.sdk.util); not part of the plug-in. */
package com.didi.sdk.util;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Shows plain Android toasts and records their texts, in order. */
public final class ToastHelper {

    private static final List<String> SHOWN = Collections.synchronizedList(new ArrayList<String>());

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

    /** Texts shown so far (also those of {@link ToastUtil}). */
    public static List<String> getShownTexts() {
        synchronized (SHOWN) {
            return new ArrayList<String>(SHOWN);
        }
    }

    public static void clearShownTexts() {
        SHOWN.clear();
    }

    static void show(Context context, String text, int duration) {
        SHOWN.add(text);
        Toast.makeText(context, text, duration).show();
    }
}
