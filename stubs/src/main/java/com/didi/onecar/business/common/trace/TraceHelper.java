package com.didi.onecar.business.common.trace;

import java.util.Map;

/** Stand-in for the host app's TraceHelper (host tracking): tracking is a no-op; not part of the plug-in. */
public class TraceHelper {
    public static void trace(String event) {
    }

    public static void trace(String event, Map<String, Object> params) {
    }
}
