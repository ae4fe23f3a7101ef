package com.didi.onecar.delegate;

import com.didi.sdk.app.delegate.ActivityDelegate;

/** Stand-in for the host app's DriverServiceActivityDelegate (registered in the plug-in's ServiceRegistry table only); not part of the plug-in. */
public class DriverServiceActivityDelegate extends ActivityDelegate {
}
