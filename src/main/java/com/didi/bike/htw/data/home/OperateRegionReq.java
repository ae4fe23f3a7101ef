/*
 * Request for the htw.l.opRegion api, marked needLogin false, that sends the city, a position and
 * the client's cached region version.
 */
package com.didi.bike.htw.data.home;

import com.didi.bike.htw.data.http.base.ApiAnnotation;
import com.didi.bike.htw.data.http.base.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.l.opRegion", apiVersion = "1.0.0",needLogin = false)
public class OperateRegionReq implements Request<OperateRegionList> {
    @SerializedName("cityId")
    public int cityId;

    @SerializedName("lng")
    public double lng;

    @SerializedName("lat")
    public double lat;

    /**
     * Stays -1 unless tryUpdate finds a stored version for the city.
     */
    @SerializedName("clientRegionVersion")
    public long clientRegionVersion = -1; //客户端已有区域版本号
}
