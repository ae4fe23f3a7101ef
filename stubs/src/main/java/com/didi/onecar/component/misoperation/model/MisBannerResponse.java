package com.didi.onecar.component.misoperation.model;

import java.util.List;

/** Stand-in for the host app's operations config response (host framework); not part of the plug-in. */
public class MisBannerResponse {
    private int errorCode;
    public String version;
    public BannerData bannerData;

    public int getErrorCode() {
        return errorCode;
    }

    public static class BannerData {
        public List<MisBannerItemModel> dataList;
    }
}
