package com.didi.onecar.utils;

/** Stand-in for the host app's MapUtils (host utility); not part of the plug-in.  */
public class MapUtils {
    /** The map vendor in use (the stand-in map: 0). */
    public static int getMapType() {
        return MapUtil.getMapType();
    }
}
