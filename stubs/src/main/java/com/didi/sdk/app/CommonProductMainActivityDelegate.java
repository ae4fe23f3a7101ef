/** Stand-in for the host SDK's CommonProductMainActivityDelegate (com.didi.sdk.app), only listed in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.app;

import com.didi.sdk.app.delegate.ActivityDelegate;

public class CommonProductMainActivityDelegate extends ActivityDelegate {
}
