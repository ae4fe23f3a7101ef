/** Stand-in for the host SDK's full-screen business list (com.didi.sdk.util); not part of the plug-in. */
package com.didi.sdk.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Businesses whose pages cover the whole screen (no home map); none unless set. */
public final class FullScreenBusiness {

    private static final Set<String> IDS = Collections.synchronizedSet(new HashSet<String>());

    private FullScreenBusiness() {
    }

    public static boolean isFSBusiness(String businessId) {
        return businessId != null && IDS.contains(businessId);
    }
}
