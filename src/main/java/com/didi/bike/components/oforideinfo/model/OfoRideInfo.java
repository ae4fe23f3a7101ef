/*
 * Holds a ride's time and distance and turns them into display strings.
 */
package com.didi.bike.components.oforideinfo.model;

import android.content.Context;

import com.didi.bike.htw.utils.FormatUtil;
import com.didi.ofo.business.utils.OfoRideTimeFormatUtil;
import com.didi.ofo.plugin.R;

public class OfoRideInfo {
    private long rideTime;
    private float distance;
    public OfoRideInfo(long time,float distance){
        this.rideTime=time;
        this.distance=distance;
    }
    /**
     * Puts the ride time label resource in front of OfoRideTimeFormatUtil's formatted rideTime.
     */
    public String getRideTime(Context ctx){
        return ctx.getString(R.string.ofo_on_service_ride_time)+ OfoRideTimeFormatUtil.formatPayRideInfo(ctx,rideTime);
    }

    /**
     * The distance text comes only from FormatUtil.getMile, with no label added.
     */
    public String getRideDistance(Context ctx){
        return FormatUtil.getMile(ctx,distance);
    }
}
