/** Stand-in for the host SDK's activity lifecycle manager (com.didi.sdk.app); not part of the plug-in. */
package com.didi.sdk.app;

import android.app.Activity;

/** Only its callback type is named (as a ServiceRegistry key). */
public class ActivityLifecycleManager {

    /** Activity lifecycle callbacks with empty bodies, to override as needed. */
    public abstract static class AbsActivityLifecycleCallbacks {
    }
}
