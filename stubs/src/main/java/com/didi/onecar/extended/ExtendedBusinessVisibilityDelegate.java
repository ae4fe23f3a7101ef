package com.didi.onecar.extended;

import com.didi.sdk.app.delegate.BusinessVisibilityDelegate;

/** Stand-in for the host app's ExtendedBusinessVisibilityDelegate (registered in the plug-in's ServiceRegistry table only); not part of the plug-in. */
public class ExtendedBusinessVisibilityDelegate extends BusinessVisibilityDelegate {
}
