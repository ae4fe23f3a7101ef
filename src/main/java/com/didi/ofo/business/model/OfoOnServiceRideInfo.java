/*
 * Model for the in-ride price and elapsed time. parse runs the parent hook and then reads price
 * and time; distance is never filled here.
 */
package com.didi.ofo.business.model;

import org.json.JSONObject;

public class OfoOnServiceRideInfo extends OfoBaseObject{

	public double price;
	public int distance;
	public long time;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            price = jsonObject.optDouble("price");
            time = jsonObject.optLong("time");
        }
    }
}
