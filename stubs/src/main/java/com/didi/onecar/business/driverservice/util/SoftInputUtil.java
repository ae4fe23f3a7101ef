package com.didi.onecar.business.driverservice.util;

import android.app.Activity;
import android.support.v4.app.Fragment;

/** Stand-in for the host app's soft-input utility (host utility): sets the window's soft-input mode; not part of the plug-in. */
public class SoftInputUtil {
    public static void setSoftInputMode(Fragment fragment, int mode) {
        if (fragment != null) {
            setSoftInputMode(fragment.getActivity(), mode);
        }
    }

    public static void setSoftInputMode(Activity activity, int mode) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().setSoftInputMode(mode);
        }
    }
}
