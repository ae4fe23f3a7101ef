package com.didi.onecar.utils;

import android.content.Context;
import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.sdk.app.BusinessContext;
import com.didi.onecar.base.BusinessContextManager;

/** Stand-in for the host app's MapUtil (host utility); not part of the plug-in.  */
public class MapUtil {
    /** The current business context's map (null without one). */
    public static Map getMap(Context context) {
        BusinessContext businessContext = BusinessContextManager.getBusinessContext();
        return businessContext != null ? businessContext.getMap() : null;
    }

    private static Marker sStartMarker;

    /** The departure marker the host shows on its map (null when none). */
    public static Marker getStartMarker(Context context) {
        return sStartMarker;
    }

    /** The map vendor in use (the stand-in map: 0). */
    public static int getMapType() {
        return 0;
    }
}
