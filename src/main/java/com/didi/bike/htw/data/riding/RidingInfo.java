/*
 * Riding fee snapshot parsed from JSON, with a merge step that keeps ride time, distance and cost
 * from going down while the position always follows the newest snapshot.
 */
package com.didi.bike.htw.data.riding;

import com.google.gson.annotations.SerializedName;

public class RidingInfo {
    @SerializedName("ridingTime")
    public long ridingTime;

    @SerializedName("distance")
    public double distance;

    @SerializedName("cost")
    public long cost;

    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    @SerializedName("inOpRegion")
    public int inOpRegion;

    /**
     * Example: stored cost 300 merged with an update of 250 keeps 300, while stored distance 1.2
     * and update 1.5 becomes 1.5. Latitude and longitude are copied in every case, and a null
     * update throws.
     */
    public void update(RidingInfo update) {
        if (this.ridingTime < update.ridingTime) {
            this.ridingTime = update.ridingTime;
        }

        if (this.distance <= update.distance) {
            this.distance = update.distance;
        }

        if (this.cost <= update.cost) {
            this.cost = update.cost;
        }

        this.lat = update.lat;
        this.lng = update.lng;
    }
}
