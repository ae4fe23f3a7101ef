/*
 * One operating region: its id and the coordinate points that describe it.
 */
package com.didi.bike.htw.data.home;

import com.google.gson.annotations.SerializedName;

public class OperateRegion {
    @SerializedName("regionId")
    public String regionId; //区域ID

    @SerializedName("coordinates")
    public BikeLatLng[] coordinates;
}
