/** Stand-in for the host SDK's text utility (com.didi.sdk.util); not part of the plug-in. */
package com.didi.sdk.util;

public final class TextUtil {

    private TextUtil() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Null-safe equality. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
