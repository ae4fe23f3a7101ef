/** Stand-in for the host SDK's ChinaWifiAndGpsActivityCallback (com.didi.sdk.home.view.title), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.home.view.title;

import com.didi.sdk.app.delegate.ActivityDelegate;

public class ChinaWifiAndGpsActivityCallback extends ActivityDelegate {
}
