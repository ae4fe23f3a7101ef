package com.didi.onecar.utils;

/** Stand-in for the host app's MisSwitchUtil (host utility); not part of the plug-in.  */
public class MisSwitchUtil {
    public static boolean isMisDisabled() {
        return false;
    }
}
