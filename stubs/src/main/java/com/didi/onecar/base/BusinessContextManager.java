package com.didi.onecar.base;

import android.content.Context;

import com.didi.sdk.app.BusinessContext;

/**
 * Stand-in for the host app's business-context store (host framework); not part of the plug-in.
 * The process-wide current business context (set by the host, a page on attach, or a test); the
 * other holders (BusinessContextHolder, GlobalContext, BusinessContextHelper) read and write it here.
 */
public class BusinessContextManager {
    private static BusinessContext sBusinessContext;

    public static void setBusinessContext(BusinessContext businessContext) {
        sBusinessContext = businessContext;
        if (businessContext != null && businessContext.getContext() != null) {
            AppContextHolder.init(businessContext.getContext());
        }
    }

    public static BusinessContext getBusinessContext() {
        return sBusinessContext;
    }

    public static BusinessContext getCurrentBusinessContext() {
        return sBusinessContext;
    }

    /** The current business context's context, else the application context. */
    public static Context getContext() {
        if (sBusinessContext != null && sBusinessContext.getContext() != null) {
            return sBusinessContext.getContext();
        }
        return AppContextHolder.getContext();
    }
}
