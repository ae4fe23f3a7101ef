package com.didi.onecar.lib.city;

import android.content.Context;

import com.didi.onecar.lib.location.LocationController;

/** Stand-in for the host app's city helper (host framework), reading LocationController; not part of the plug-in. */
public class CityHelper {
    public static int getCityId(Context context) {
        return LocationController.getCityId(context);
    }
}
