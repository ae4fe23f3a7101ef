package com.didi.onecar.utils;

import android.util.Log;

/** Stand-in for the host app's LogUtil (host utility); not part of the plug-in. Writes to the Android log. */
public class LogUtil {
    public static void log(String msg) {
        Log.d("onecar", String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d("onecar", String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i("onecar", String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w("onecar", String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
