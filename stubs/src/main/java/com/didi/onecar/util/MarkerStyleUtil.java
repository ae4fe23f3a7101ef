package com.didi.onecar.util;

/** Stand-in for the host app's marker-style utility (host utility): markers are not collapsed; not part of the plug-in. */
public class MarkerStyleUtil {
    public static boolean isCollapsed() {
        return false;
    }
}
