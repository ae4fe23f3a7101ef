package com.didi.onecar.plugin;

import com.didi.onecar.receiver.IRecoverProtocol;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.DidiBroadcastReceiver;
import com.didi.sdk.app.delegate.ActivityDelegate;
import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didi.sdk.app.delegate.BusinessSwitcher;
import com.didi.sdk.app.delegate.BusinessVisibilityDelegate;
import com.didi.sdk.app.delegate.DepartureAddressChangeDelegate;

/** Stand-in for the host app's plug-in delegate factory interface (host framework); not part of the plug-in. */
public interface IDelegateFactory {
    ActivityDelegate createActivityDelegate();

    ApplicationDelegate createApplicationDelegate();

    BusinessSwitcher createBusinessSwitcher();

    BusinessVisibilityDelegate createBusinessVisibilityDelegate();

    DepartureAddressChangeDelegate createDepartureAddressChangeDelegate();

    DidiBroadcastReceiver createDidiBroadcastReceiver();

    IRecoverProtocol createBaseRecoverProtocol(BusinessContext businessContext);
}
