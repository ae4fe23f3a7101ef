package com.didi.onecar.log;

import android.util.Log;

/** Stand-in for the host app's log utility (host utility): writes to the Android log; not part of the plug-in. */
public class LogUtil {
    public static void logInfo(String msg) {
        Log.i("onecar", String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e("onecar", String.valueOf(msg));
    }
}
