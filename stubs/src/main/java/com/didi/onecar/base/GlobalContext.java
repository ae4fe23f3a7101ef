package com.didi.onecar.base;

import android.content.Context;

import com.didi.sdk.app.BusinessContext;

/** Stand-in for the host app's global context (host framework), reading the process-wide holders; not part of the plug-in. */
public class GlobalContext {
    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    public static BusinessContext getBusinessContext() {
        return BusinessContextManager.getBusinessContext();
    }
}
