package com.didi.onecar.business.common.omega;

import java.util.Map;

/** Stand-in for the host app's OmegaHelper (host tracking): tracking is a no-op; not part of the plug-in. */
public class OmegaHelper {
    public static void trackEvent(String event, String label, Map<String, ?> params) {
    }
}
