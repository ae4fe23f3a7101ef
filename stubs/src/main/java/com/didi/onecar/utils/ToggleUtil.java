package com.didi.onecar.utils;

/** Stand-in for the host app's ToggleUtil (host utility); not part of the plug-in.  */
public class ToggleUtil {
    /** No remote toggles in the stand-in: the default. */
    public static boolean isOpen(String key, boolean defaultValue) {
        return defaultValue;
    }
}
