package com.didi.onecar.utils;

import java.util.Map;

/** Stand-in for the host app's EventTracker (host utility); not part of the plug-in. Tracking is a no-op. */
public class EventTracker {
    public static void trackEvent(String event) {
    }

    public static void trackEvent(String event, Map<String, ?> params) {
    }
}
