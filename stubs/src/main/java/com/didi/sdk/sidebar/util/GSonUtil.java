/** Stand-in for the host SDK's JSON utility (com.didi.sdk.sidebar.util); not part of the plug-in. */
package com.didi.sdk.sidebar.util;

import com.google.gson.Gson;

public final class GSonUtil {

    private static final Gson GSON = new Gson();

    private GSonUtil() {
    }

    public static String jsonFromObject(Object o) {
        return GSON.toJson(o);
    }
}
