/*
 * One vehicle's position and state from the nearby vehicles reply; the Java names id and battery
 * differ from their JSON keys.
 */
package com.didi.bike.htw.data.home;

import com.google.gson.annotations.SerializedName;

public class BikeInfo {
    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    @SerializedName("vehicleId")
    public String id;

    @SerializedName("batteryLevel")
    public int battery;

    @SerializedName("canRing")
    public long canRing;

    @SerializedName("endurance")
    public long endurance;
}
