package com.didi.onecar.business.ofo.delegate;

import com.didi.sdk.app.delegate.BusinessSwitcher;

/** Stand-in for the host app's OfoBusinessSwitcher (registered in the plug-in's ServiceRegistry table only); not part of the plug-in. */
public class OfoBusinessSwitcher extends BusinessSwitcher {
}
