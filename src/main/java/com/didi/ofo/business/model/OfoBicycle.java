/*
 * Bicycle position model: parse copies bicycleNo, latitude and longitude; name is never set here,
 * and a missing coordinate becomes NaN through optDouble.
 */
package com.didi.ofo.business.model;

import org.json.JSONObject;

public class OfoBicycle extends OfoBaseObject {

	public String name;
	public String bicycleNo;
	public double lat;
	public double lng;

    @Override
    protected void parse(JSONObject jsonObject) {
        bicycleNo = jsonObject.optString("bicycleNo");
        lat = jsonObject.optDouble("latitude");
        lng = jsonObject.optDouble("longitude");
    }

}
