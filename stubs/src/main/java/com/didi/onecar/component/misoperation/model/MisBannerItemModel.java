package com.didi.onecar.component.misoperation.model;

/** Stand-in for the host app's operations banner item (host framework); not part of the plug-in. */
public class MisBannerItemModel {
    public String senceId;
    public String sid;
    public String activityId;
    public String name;
    public String content;
    public String link;
    public String image;
    public String closeable;
    public String popPeriod;
    public int popType;
    public int shType;
    public int isTimes;
    public int isUserOperate;
    public long userOperateTime;

    /** The image of the banner's home-page card. */
    public String getHomeMisCardImage() {
        return image;
    }
}
