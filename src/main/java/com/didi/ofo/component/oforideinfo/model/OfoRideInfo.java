/*
 * Holds an order's unlock time and distance and turns them into display strings, one labelled ride
 * time and one distance in kilometres, using string resources from the given context.
 */
package com.didi.ofo.component.oforideinfo.model;

import android.content.Context;

import com.didi.ofo.business.utils.OfoRideTimeFormatUtil;
import com.didi.ofo.plugin.R;

import java.math.BigDecimal;

public class OfoRideInfo {

    private long unlockTime;
    private float distance;

    public OfoRideInfo(long unlockTime, float distance) {
        this.unlockTime = unlockTime;
        this.distance = distance;
    }

    public String getRideTime(Context context) {
        return context.getString(R.string.ofo_on_service_ride_time)
                + OfoRideTimeFormatUtil.formatPayRideInfo(context, unlockTime);
    }

    /**
     * Three ranges: above 100000 yields an empty string; below 100, including zero and negatives,
     * shows 0.1; otherwise the value is divided by 1000 and rounded half-up to one decimal, so
     * 1250 becomes 1.25 and then 1.3, and exactly 100000 gives 100.0.
     */
    public String getRideDistance(Context context) {
        String distanceStr = "";
        if (distance > 100000) {
            distanceStr = "";
        } else if (distance < 100) {
            distanceStr = context.getString(R.string.ofo_end_service_ride_km_distance, 0.1f);
        } else {
            BigDecimal data = new BigDecimal(distance / 1000).setScale(1, BigDecimal.ROUND_HALF_UP);
            distanceStr = context.getString(R.string.ofo_end_service_ride_km_distance, data.floatValue());
        }
        return distanceStr;
    }
}
