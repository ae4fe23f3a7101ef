package com.didi.onecar.base;

import android.content.Context;

/** Stand-in for the host app's context holder (host framework), reading AppContextHolder; not part of the plug-in. */
public class ContextHolder {
    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    public static Context getAppContext() {
        return AppContextHolder.getAppContext();
    }
}
