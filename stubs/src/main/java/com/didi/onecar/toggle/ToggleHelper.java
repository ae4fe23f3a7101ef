package com.didi.onecar.toggle;

/** Stand-in for the host app's feature toggles (host utility): no remote toggles, the default is returned; not part of the plug-in. */
public class ToggleHelper {
    public static boolean isOpen(String key, boolean defaultValue) {
        return defaultValue;
    }
}
