package com.didi.onecar.utils;

/** Stand-in for the host app's SwitchUtil (host utility); not part of the plug-in.  */
public class SwitchUtil {
    public static boolean isBannerDisabled() {
        return false;
    }
}
