package com.didi.onecar.utils;

/** Stand-in for the host app's TraceUtil (host utility); not part of the plug-in. Tracing is a no-op. */
public class TraceUtil {
    public static void putGlobalAttr(String key, String value) {
    }
}
