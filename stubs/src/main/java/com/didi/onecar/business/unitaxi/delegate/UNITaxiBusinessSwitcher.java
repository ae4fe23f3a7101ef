package com.didi.onecar.business.unitaxi.delegate;

import com.didi.sdk.app.delegate.BusinessSwitcher;

/** Stand-in for the host app's UNITaxiBusinessSwitcher (registered in the plug-in's ServiceRegistry table only); not part of the plug-in. */
public class UNITaxiBusinessSwitcher extends BusinessSwitcher {
}
