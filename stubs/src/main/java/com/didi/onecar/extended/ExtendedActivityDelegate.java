package com.didi.onecar.extended;

import com.didi.sdk.app.delegate.ActivityDelegate;

/** Stand-in for the host app's ExtendedActivityDelegate (registered in the plug-in's ServiceRegistry table only); not part of the plug-in. */
public class ExtendedActivityDelegate extends ActivityDelegate {
}
