package com.didi.onecar.business.common.util;

import java.util.Map;

/** Stand-in for the host app's OfoUtils (host tracking): tracking is a no-op; not part of the plug-in. */
public class OfoUtils {
    public static void trackEvent(String event) {
    }
}
