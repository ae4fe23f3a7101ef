package com.didi.onecar.component.misoperation;

/** Stand-in for the host app's operations banner query (MisOperationTask form) (host framework); not part of the plug-in. */
public class MisOperationTask extends MisBannerParams {
    public static MisOperationTask create(int businessId, String sceneName) {
        return fill(new MisOperationTask(), businessId, sceneName, false);
    }
}
