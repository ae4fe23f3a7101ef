package com.didi.onecar.utils;

/** Stand-in for the host app's MarkerStyleUtil (host utility); not part of the plug-in.  */
public class MarkerStyleUtil {
    public static boolean useDefaultStyle() {
        return true;
    }
}
