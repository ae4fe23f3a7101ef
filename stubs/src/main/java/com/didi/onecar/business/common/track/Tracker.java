package com.didi.onecar.business.common.track;

import java.util.Map;

/** Stand-in for the host app's Tracker (host tracking): tracking is a no-op; not part of the plug-in. */
public class Tracker {
    public static void trackEvent(String event) {
    }
}
