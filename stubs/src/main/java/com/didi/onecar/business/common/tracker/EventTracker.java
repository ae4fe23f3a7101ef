package com.didi.onecar.business.common.tracker;

import java.util.Map;

/** Stand-in for the host app's EventTracker (host tracking): tracking is a no-op; not part of the plug-in. */
public class EventTracker {
    public static void trackEvent(String event) {
    }

    public static void trackEvent(String event, Map<String, ?> params) {
    }
}
