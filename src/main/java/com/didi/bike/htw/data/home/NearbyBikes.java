/*
 * Gson wrapper for the vehiclePosInfoList array in the nearby vehicles reply.
 */
package com.didi.bike.htw.data.home;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NearbyBikes {
    @SerializedName("vehiclePosInfoList")
    public ArrayList<BikeInfo> bikes;
}
