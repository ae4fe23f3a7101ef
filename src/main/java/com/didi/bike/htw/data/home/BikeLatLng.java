/*
 * Gson fills lat and lng from the keys of the same names; a missing key leaves 0.0.
 */
package com.didi.bike.htw.data.home;

import com.google.gson.annotations.SerializedName;

/**
 * One corner of an operating region (OperateRegion.coordinates).
 */
public class BikeLatLng {
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
}
