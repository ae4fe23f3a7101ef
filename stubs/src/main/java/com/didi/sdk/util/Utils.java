/** Stand-in for the host SDK's utilities (com.didi.sdk.util); not part of the plug-in. */
package com.didi.sdk.util;

import android.os.SystemClock;

import com.didi.onecar.base.AppContextHolder;

public final class Utils {

    /** Two clicks closer than this are a double click. */
    public static final long DOUBLE_CLICK_INTERVAL_MS = 500;

    private static long lastClickTime = -DOUBLE_CLICK_INTERVAL_MS;

    private Utils() {
    }

    /** The application of the previous call: a new one (a restarted app, e.g. a new test) starts afresh. */
    private static Object lastClickApp;

    /** True when called again within {@link #DOUBLE_CLICK_INTERVAL_MS} of the previous call. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        Object app = AppContextHolder.getContext();
        boolean fast = app == lastClickApp && now - lastClickTime < DOUBLE_CLICK_INTERVAL_MS;
        lastClickApp = app;
        lastClickTime = now;
        return fast;
    }
}
