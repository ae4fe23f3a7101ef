package com.didi.onecar.component.misoperation;

/** Stand-in for the host app's operations banner query (MisBannerConfig form) (host framework); not part of the plug-in. */
public class MisBannerConfig extends MisBannerParams {
    public static MisBannerConfig create(int businessId, String sceneName) {
        return fill(new MisBannerConfig(), businessId, sceneName, false);
    }

    public static MisBannerConfig create(int businessId, String sceneName, boolean bottom) {
        return fill(new MisBannerConfig(), businessId, sceneName, bottom);
    }
}
