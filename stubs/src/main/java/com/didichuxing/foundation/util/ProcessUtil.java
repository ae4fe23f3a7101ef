/*
 * Stand-in for the host SDK's process utility (com.didichuxing.foundation.util); not part of the plug-in.
 */
package com.didichuxing.foundation.util;

import android.app.Application;

public final class ProcessUtil {

    private ProcessUtil() {
    }

    /**
     * @return the package name of the running application
     */
    public static String getPackageName() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getPackageName();
        } catch (Exception e) {
            return null;
        }
    }
}
