/*
 * Serializable latitude and longitude pair; Gson maps the fields to and from the JSON keys lat and
 * lng.
 */
package com.didi.bike.htw.baseservice.map.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BHLatLng implements Serializable {

    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;

    public BHLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
