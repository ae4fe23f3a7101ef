package com.didi.onecar.lib.location;

import android.content.Context;

/** Stand-in for the host app's location store (host framework), reading LocationController; not part of the plug-in. */
public class LocationStore {
    private static final LocationStore INSTANCE = new LocationStore();

    public static LocationStore getInstance() {
        return INSTANCE;
    }

    public double getLatitude(Context context) {
        return LocationController.getInstance().getLat(context);
    }

    public double getLongitude(Context context) {
        return LocationController.getInstance().getLng(context);
    }
}
