/** Stand-in for the host analytics SDK (com.didichuxing.omega.sdk.init); not part of the plug-in. */
package com.didichuxing.omega.sdk.init;

import java.util.Map;

/** Tracks nothing: there is no analytics service here. */
public final class OmegaSDK {

    private OmegaSDK() {
    }

    public static void trackEvent(String eventId) {
    }

    public static void trackEvent(String eventId, Map<String, Object> attrs) {
    }
}
