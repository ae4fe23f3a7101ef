package com.didi.onecar.business.car.delegate;

import com.didi.sdk.app.delegate.BusinessSwitcher;

/** Stand-in for the host app's CarBusinessSwitcher (registered in the plug-in's ServiceRegistry table only); not part of the plug-in. */
public class CarBusinessSwitcher extends BusinessSwitcher {
}
