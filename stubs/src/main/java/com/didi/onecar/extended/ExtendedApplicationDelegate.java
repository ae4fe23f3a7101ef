package com.didi.onecar.extended;

import com.didi.sdk.app.delegate.ApplicationDelegate;

/** Stand-in for the host app's ExtendedApplicationDelegate (registered in the plug-in's ServiceRegistry table only); not part of the plug-in. */
public class ExtendedApplicationDelegate extends ApplicationDelegate {
}
