package com.didi.onecar.util;

import android.content.Context;

import com.didi.common.map.model.LatLng;

/** Stand-in for the host app's location utility (host utility); not part of the plug-in. */
public class LocationUtil {
    /** The last location fix (null before any). */
    public static LatLng getCurrentLatLng(Context context) {
        return com.didi.onecar.utils.LocationUtil.getCurrentLatLng(context);
    }
}
