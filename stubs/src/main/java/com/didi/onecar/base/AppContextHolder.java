package com.didi.onecar.base;

import android.content.Context;

/**
 * Stand-in for the host app's application-context holder (host framework); not part of the plug-in.
 * Holds the application context, set by the host (init) or when a page attaches.
 */
public class AppContextHolder {
    private static Context sContext;

    /** The host (or a test) gives the application context; any context is reduced to its application. */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context getAppContext() {
        return sContext;
    }
}
