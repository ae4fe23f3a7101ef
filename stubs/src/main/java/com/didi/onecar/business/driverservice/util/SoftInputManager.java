package com.didi.onecar.business.driverservice.util;

import android.app.Activity;

/** Stand-in for the host app's soft-input manager (host utility); not part of the plug-in. */
public class SoftInputManager {
    public static void setActivitySoftInputMode(Activity activity, int mode) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().setSoftInputMode(mode);
        }
    }
}
