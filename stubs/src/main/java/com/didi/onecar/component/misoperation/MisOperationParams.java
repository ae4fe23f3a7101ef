package com.didi.onecar.component.misoperation;

/** Stand-in for the host app's operations banner query (MisOperationParams form) (host framework); not part of the plug-in. */
public class MisOperationParams extends MisBannerParams {
    public static MisOperationParams create(int businessId, String sceneName) {
        return fill(new MisOperationParams(), businessId, sceneName, false);
    }

    public static MisOperationParams create(int businessId, String sceneName, boolean bottom) {
        return fill(new MisOperationParams(), businessId, sceneName, bottom);
    }
}
