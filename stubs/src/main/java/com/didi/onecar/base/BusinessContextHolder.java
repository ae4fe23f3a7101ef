package com.didi.onecar.base;

import com.didi.sdk.app.BusinessContext;

/** Stand-in for the host app's business-context holder (host framework), reading BusinessContextManager; not part of the plug-in. */
public class BusinessContextHolder {
    public static BusinessContext getBusinessContext() {
        return BusinessContextManager.getBusinessContext();
    }
}
