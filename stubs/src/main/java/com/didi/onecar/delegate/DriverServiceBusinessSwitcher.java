package com.didi.onecar.delegate;

import com.didi.sdk.app.delegate.BusinessSwitcher;

/** Stand-in for the host app's DriverServiceBusinessSwitcher (registered in the plug-in's ServiceRegistry table only); not part of the plug-in. */
public class DriverServiceBusinessSwitcher extends BusinessSwitcher {
}
