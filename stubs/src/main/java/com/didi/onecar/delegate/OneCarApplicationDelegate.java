package com.didi.onecar.delegate;

import com.didi.sdk.app.delegate.ApplicationDelegate;

/** Stand-in for the host app's OneCarApplicationDelegate (registered in the plug-in's ServiceRegistry table only); not part of the plug-in. */
public class OneCarApplicationDelegate extends ApplicationDelegate {
}
