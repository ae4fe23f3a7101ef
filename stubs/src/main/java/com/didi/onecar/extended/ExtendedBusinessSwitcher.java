package com.didi.onecar.extended;

import com.didi.sdk.app.delegate.BusinessSwitcher;

/** Stand-in for the host app's ExtendedBusinessSwitcher (registered in the plug-in's ServiceRegistry table only); not part of the plug-in. */
public class ExtendedBusinessSwitcher extends BusinessSwitcher {
}
