/*
 * Request for the htw.l.nearbyVehicles api that sends a pin position as pinLat and pinLng plus the
 * city id, answered with NearbyBikes.
 */
package com.didi.bike.htw.data.home;

import com.didi.bike.htw.data.http.base.ApiAnnotation;
import com.didi.bike.htw.data.http.base.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.l.nearbyVehicles", apiVersion = "1.0.0")
public class NearbyBikesReq implements Request<NearbyBikes> {
    @SerializedName("pinLat")
    public double lat;

    @SerializedName("pinLng")
    public double lng;

    @SerializedName("cityId")
    public int cityId;
}
