package com.didi.onecar.business.common.trace;

import java.util.Map;

/** Stand-in for the host app's TraceUtil (host tracking): tracking is a no-op; not part of the plug-in. */
public class TraceUtil {
    public static void trace(String event) {
    }

    public static void traceWithParam(String event, String key, String value) {
    }
}
