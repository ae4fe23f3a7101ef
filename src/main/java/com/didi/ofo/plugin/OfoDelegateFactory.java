/*
 * Supplies the plugin's delegates to the host: an activity delegate, an application delegate, a
 * broadcast receiver and a recovery protocol, each a new instance per call. The business switcher,
 * visibility and departure-address delegates come back as null, so the plugin offers none of them.
 * Every method writes a debug log line first.
 */
package com.didi.ofo.plugin;

import android.util.Log;

import com.didi.ofo.delegateproxy.BusToOfoReceiverProxy;
import com.didi.ofo.delegateproxy.OfoActivityDelegateProxy;
import com.didi.ofo.delegateproxy.OfoApplicationDelegateProxy;
import com.didi.ofo.delegateproxy.OfoRecoveryProtocolProxy;
import com.didi.onecar.plugin.IDelegateFactory;
import com.didi.onecar.receiver.IRecoverProtocol;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.DidiBroadcastReceiver;
import com.didi.sdk.app.delegate.ActivityDelegate;
import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didi.sdk.app.delegate.BusinessSwitcher;
import com.didi.sdk.app.delegate.BusinessVisibilityDelegate;
import com.didi.sdk.app.delegate.DepartureAddressChangeDelegate;

public class OfoDelegateFactory implements IDelegateFactory {
    private static final String TAG = "OfoDelegateFactory";

    public OfoDelegateFactory() {
        Log.d(TAG, "[ofo-plugin] OfoDelegateFactory in plugin");
    }

    public ActivityDelegate createActivityDelegate() {
        Log.d(TAG, "[ofo-plugin] createActivityDelegate in plugin");
        return new OfoActivityDelegateProxy();
    }

    public ApplicationDelegate createApplicationDelegate() {
        Log.d(TAG, "[ofo-plugin] createApplicationDelegate in plugin");
        return new OfoApplicationDelegateProxy();
    }

    /**
     * Null means the plugin supplies no business switcher; the next two methods do the same for
     * their delegates.
     */
    public BusinessSwitcher createBusinessSwitcher() {
        Log.d(TAG, "[ofo-plugin] createBusinessSwitcher in plugin");
        return null;
    }

    public BusinessVisibilityDelegate createBusinessVisibilityDelegate() {
        Log.d(TAG, "[ofo-plugin] createBusinessVisibilityDelegate in plugin");
        return null;
    }

    public DepartureAddressChangeDelegate createDepartureAddressChangeDelegate() {
        Log.d(TAG, "[ofo-plugin] createDepartureAddressChangeDelegate in plugin");
        return null;
    }

    /**
     * The returned receiver reacts only to broadcasts matching the IntentFilter annotation on its
     * class.
     */
    public DidiBroadcastReceiver createDidiBroadcastReceiver() {
        Log.d(TAG, "[ofo-plugin] createDidiBroadcastReceiver in plugin");
        return new BusToOfoReceiverProxy();
    }

    /**
     * A new protocol is built on each call, bound to the given business context.
     */
    public IRecoverProtocol createBaseRecoverProtocol(BusinessContext businessContext) {
        Log.d(TAG, "[ofo-plugin] createBaseRecoverProtocol in plugin");
        return new OfoRecoveryProtocolProxy(businessContext);
    }
}
