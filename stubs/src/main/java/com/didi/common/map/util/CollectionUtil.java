package com.didi.common.map.util;

import java.util.Collection;

/** Stand-in for the host map SDK's collection helper (host renderer); not part of the plug-in. */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
