/** Stand-in for the host SDK's main-thread handler (com.didi.sdk.log.util, a second copy in the logging library); not part of the plug-in. */
package com.didi.sdk.log.util;

import android.os.Handler;

/** Runs tasks on the main thread, through com.didi.sdk.util.UiThreadHandler. */
public final class UiThreadHandler {

    private UiThreadHandler() {
    }

    public static boolean post(Runnable r) {
        return com.didi.sdk.util.UiThreadHandler.post(r);
    }

    public static boolean postDelayed(Runnable r, long delayMillis) {
        return com.didi.sdk.util.UiThreadHandler.postDelayed(r, delayMillis);
    }

    /** Removes a pending copy of r first, so at most one is pending. */
    public static boolean postOnceDelayed(Runnable r, long delayMillis) {
        return com.didi.sdk.util.UiThreadHandler.postOnceDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        com.didi.sdk.util.UiThreadHandler.removeCallbacks(r);
    }

    public static Handler getHandler() {
        return com.didi.sdk.util.UiThreadHandler.getHandler();
    }
}
