package com.didi.onecar.utils;

/** Stand-in for the host app's TrackUtils (host utility); not part of the plug-in. Tracking is a no-op. */
public class TrackUtils {
    public static void trackEvent(String event) {
    }
}
