package com.didi.onecar.business.firstclass.delegate;

import com.didi.sdk.app.delegate.BusinessSwitcher;

/** Stand-in for the host app's FirstclassBusinessSwitcher (registered in the plug-in's ServiceRegistry table only); not part of the plug-in. */
public class FirstclassBusinessSwitcher extends BusinessSwitcher {
}
