/*
 * Red-packet area model: parse reads radius as an int plus the latitude and longitude, and missing
 * keys give 0 and NaN.
 */
package com.didi.ofo.business.model;

import org.json.JSONObject;

public class OfoRedPacket extends OfoBaseObject {
    public double lat;
    public double lng;
    public int radius;


    @Override
    protected void parse(JSONObject jsonObject) {
        this.radius = jsonObject.optInt("radius");
        this.lat = jsonObject.optDouble("latitude");
        this.lng = jsonObject.optDouble("longitude");
    }
}
