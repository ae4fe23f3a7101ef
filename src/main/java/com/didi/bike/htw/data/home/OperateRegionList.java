/*
 * Reply of the region api; BikeOperateRegionManager compares regionVersion with the cached one
 * before storing the whole object.
 */
package com.didi.bike.htw.data.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OperateRegionList {
    @SerializedName("regionVersion")
    public long regionVersion; //区域版本号

    @SerializedName("opRegionList")
    public List<OperateRegion> opRegionList; //运营区域列表
}
