package com.didi.onecar.business.flier.delegate;

import com.didi.sdk.app.delegate.BusinessSwitcher;

/** Stand-in for the host app's FlierBusinessSwitcher (registered in the plug-in's ServiceRegistry table only); not part of the plug-in. */
public class FlierBusinessSwitcher extends BusinessSwitcher {
}
