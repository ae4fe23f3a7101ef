package com.didi.onecar.lib.location;

import android.content.Context;

/** Stand-in for the host app's city utility (host framework), reading LocationController; not part of the plug-in. */
public class CityUtil {
    public static int getCityId(Context context) {
        return LocationController.getCityId(context);
    }
}
