package com.didi.onecar.util;

/** Stand-in for the host app's app utility (host utility); not part of the plug-in. */
public class AppUtil {
    public static boolean isMisDisabled() {
        return false;
    }
}
