package com.didi.onecar.component.misoperation;

/**
 * Stand-in for the host app's operations banner query (host framework); not part of the plug-in.
 * The scene and business are kept under both generations' field names (sceneId/senceId,
 * businessId/sid), and so are the "bottom" flag (noDate/isBottom) and its time (period/bottomIdTime).
 */
public class MisBannerParams {
    public String sceneId;
    public String senceId;
    public int businessId;
    public int sid;
    public String activityId;
    public boolean noDate;
    public boolean isBottom;
    public long period;
    public long bottomIdTime;

    public static MisBannerParams create(int businessId, String sceneName) {
        return fill(new MisBannerParams(), businessId, sceneName, false);
    }

    protected static <T extends MisBannerParams> T fill(T params, int businessId, String sceneName, boolean bottom) {
        params.businessId = businessId;
        params.sid = businessId;
        params.sceneId = sceneName;
        params.senceId = sceneName;
        params.noDate = bottom;
        params.isBottom = bottom;
        return params;
    }
}
