package com.didi.onecar.business.taxi.delegate;

import com.didi.sdk.app.delegate.BusinessSwitcher;

/** Stand-in for the host app's TaxiBusinessSwitcher (registered in the plug-in's ServiceRegistry table only); not part of the plug-in. */
public class TaxiBusinessSwitcher extends BusinessSwitcher {
}
