/** Stand-in for the host SDK's CommonProductActivityDelegate (com.didi.sdk.app.delegate), only listed in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.app.delegate;

import com.didi.sdk.app.ActivityLifecycleManager;

public class CommonProductActivityDelegate extends ActivityLifecycleManager.AbsActivityLifecycleCallbacks {
}
