package com.didi.onecar.utils;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the host app's GlobalParams (host utility); not part of the plug-in. Global tracking parameters, kept in memory. */
public class GlobalParams {
    private static final Map<String, Object> sParams = new HashMap<>();

    public static void put(String key, Object value) {
        sParams.put(key, value);
    }

    public static Object get(String key) {
        return sParams.get(key);
    }
}
