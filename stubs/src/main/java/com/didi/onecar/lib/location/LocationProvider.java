package com.didi.onecar.lib.location;

import android.content.Context;

/** Stand-in for the host app's location provider (host framework), reading LocationController; not part of the plug-in. */
public class LocationProvider {
    private static final LocationProvider INSTANCE = new LocationProvider();

    public static LocationProvider getInstance() {
        return INSTANCE;
    }

    public double getLat(Context context) {
        return LocationController.getInstance().getLat(context);
    }

    public double getLng(Context context) {
        return LocationController.getInstance().getLng(context);
    }

    public double getLatitude(Context context) {
        return getLat(context);
    }

    public double getLongitude(Context context) {
        return getLng(context);
    }
}
