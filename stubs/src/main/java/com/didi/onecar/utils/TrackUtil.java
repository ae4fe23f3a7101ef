package com.didi.onecar.utils;

import java.util.Map;

/** Stand-in for the host app's TrackUtil (host utility); not part of the plug-in. Tracking is a no-op. */
public class TrackUtil {
    public static void trackEvent(String event) {
    }

    public static void trackEvent(String event, Map<String, ?> params) {
    }

    public static void addGlobalParam(String key, String value) {
    }
}
