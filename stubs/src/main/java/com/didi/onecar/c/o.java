package com.didi.onecar.c;

import android.util.Log;

/** Stand-in for the host app's short-named logger "o" (host utility): writes to the Android log; not part of the plug-in. */
public class o {
    public static void b(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void c(String msg) {
        Log.i("onecar", String.valueOf(msg));
    }

    public static void g(String msg) {
        Log.d("onecar", String.valueOf(msg));
    }
}
