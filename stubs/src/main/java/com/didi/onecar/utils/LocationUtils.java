package com.didi.onecar.utils;

import android.content.Context;
import com.didi.common.map.model.LatLng;

/** Stand-in for the host app's LocationUtils (host utility); not part of the plug-in.  */
public class LocationUtils {
    /** The last location fix (null before any). */
    public static LatLng getCurrentLatLng(Context context) {
        return LocationUtil.getCurrentLatLng(context);
    }
}
