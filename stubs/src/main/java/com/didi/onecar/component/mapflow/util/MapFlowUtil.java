package com.didi.onecar.component.mapflow.util;

/** Stand-in for the host app's map flow helper (host framework); not part of the plug-in. */
public class MapFlowUtil {
    /**
     * Whether the host runs its own (customised) map flow for this business. The host stand-in
     * customises none, so every business gets the plain flow.
     */
    public static boolean isCustomBusiness(String business) {
        return false;
    }
}
