package com.didi.common.map;

import com.didi.common.map.model.LatLng;

/** Stand-in for the host map SDK's geometry helpers (host renderer); not part of the plug-in. */
public class MapUtils {

    /** The point mirrored through center. */
    public static LatLng getSymmetry(LatLng point, LatLng center) {
        return new LatLng(2 * center.latitude - point.latitude, 2 * center.longitude - point.longitude);
    }
}
