package com.didi.onecar.util;

/** Stand-in for the host app's tracking utility (host utility): tracking is a no-op; not part of the plug-in. */
public class TrackUtil {
    public static void putGlobal(String key, String value) {
    }
}
