package com.didi.onecar.component.misoperation;

/** Stand-in for the host app's operations banner query (MisBannerRequest form) (host framework); not part of the plug-in. */
public class MisBannerRequest extends MisBannerParams {
    public static MisBannerRequest create(int businessId, String sceneName) {
        return fill(new MisBannerRequest(), businessId, sceneName, false);
    }
}
