package com.didi.beatles.im.utils;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the host IM library's main-thread helper (host framework); not part of the plug-in. */
public class UiThreadHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** Runs r on the main thread after delayMs, dropping any earlier pending run of r. */
    public static void postOnceDelayed(Runnable r, long delayMs) {
        handler.removeCallbacks(r);
        handler.postDelayed(r, delayMs);
    }

    public static void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }
}
