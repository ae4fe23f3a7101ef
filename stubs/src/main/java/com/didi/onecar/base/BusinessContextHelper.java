package com.didi.onecar.base;

import com.didi.sdk.app.BusinessContext;

/** Stand-in for the host app's business-context helper (host framework), writing BusinessContextManager; not part of the plug-in. */
public class BusinessContextHelper {
    public static void init(BusinessContext businessContext) {
        if (businessContext != null) {
            BusinessContextManager.setBusinessContext(businessContext);
        }
    }
}
