/** Stand-in for the host SDK's main-thread handler (com.didi.sdk.util); not part of the plug-in. */
package com.didi.sdk.util;

import android.os.Handler;
import android.os.Looper;

/** Runs tasks on the main thread. */
public final class UiThreadHandler {

    private static Handler handler;

    private UiThreadHandler() {
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static boolean post(Runnable r) {
        return handler().post(r);
    }

    public static boolean postDelayed(Runnable r, long delayMillis) {
        return handler().postDelayed(r, delayMillis);
    }

    /** Removes a pending copy of r first, so at most one is pending. */
    public static boolean postOnceDelayed(Runnable r, long delayMillis) {
        handler().removeCallbacks(r);
        return handler().postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        handler().removeCallbacks(r);
    }

    public static Handler getHandler() {
        return handler();
    }
}
