package com.didi.onecar.util;

import android.util.Log;

/** Stand-in for the host app's log utility (host utility): writes to the Android log; not part of the plug-in. */
public class LogUtil {
    public static void log(String msg) {
        Log.d("onecar", String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.i("onecar", String.valueOf(msg));
    }
}
