/*
 * Supplies the bike module's delegates to the host plugin framework through IDelegateFactory. The
 * activity, application and broadcast-receiver delegates and the recover protocol are bike classes
 * from this module. The business switcher, visibility and departure-address delegates return null,
 * so the module supplies none of these. Every call logs its name and builds a new object; nothing
 * is cached or shared between calls.
 */
package com.didi.ofo.plugin;

import android.util.Log;

import com.didi.bike.components.recovery.BikeRecoveryProxy;
import com.didi.ofo.delegateproxy.BikeActivityDelegateProxy;
import com.didi.ofo.delegateproxy.BikeApplicationDelegateProxy;
import com.didi.ofo.delegateproxy.BikeBroadcastReceiverProxy;
import com.didi.onecar.plugin.IDelegateFactory;
import com.didi.onecar.receiver.BaseRecoverProtocol;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.DidiBroadcastReceiver;
import com.didi.sdk.app.delegate.ActivityDelegate;
import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didi.sdk.app.delegate.BusinessSwitcher;
import com.didi.sdk.app.delegate.BusinessVisibilityDelegate;
import com.didi.sdk.app.delegate.DepartureAddressChangeDelegate;

public class BikeDelegateFactory implements IDelegateFactory {

    private static final String TAG = "OfoDelegateFactory";

    public BikeDelegateFactory() {
        Log.d(TAG, "[ofo-plugin] OfoDelegateFactory in plugin");
    }

    @Override
    public ActivityDelegate createActivityDelegate() {
        Log.d(TAG, "[ofo-plugin] createActivityDelegate in plugin");
        return new BikeActivityDelegateProxy();
    }

    @Override
    public ApplicationDelegate createApplicationDelegate() {
        Log.d(TAG, "[ofo-plugin] createApplicationDelegate in plugin");
        return new BikeApplicationDelegateProxy();
    }

    @Override
    public BusinessSwitcher createBusinessSwitcher() {
        Log.d(TAG, "[ofo-plugin] createBusinessSwitcher in plugin");
        // Null means this plugin provides no business switcher.
        return null;
    }

    @Override
    public BusinessVisibilityDelegate createBusinessVisibilityDelegate() {
        Log.d(TAG, "[ofo-plugin] createBusinessVisibilityDelegate in plugin");
        return null;
    }

    @Override
    public DepartureAddressChangeDelegate createDepartureAddressChangeDelegate() {
        Log.d(TAG, "[ofo-plugin] createDepartureAddressChangeDelegate in plugin");
        return null;
    }

    @Override
    public DidiBroadcastReceiver createDidiBroadcastReceiver() {
        Log.d(TAG, "[ofo-plugin] createDidiBroadcastReceiver in plugin");
        // The returned receiver routes recover, bus and QR broadcasts to the bike handlers.
        return new BikeBroadcastReceiverProxy();
    }

    @Override
    public BaseRecoverProtocol createBaseRecoverProtocol(BusinessContext businessContext) {
        Log.d(TAG, "[ofo-plugin] createBaseRecoverProtocol in plugin");
        // The recover protocol is a BikeRecoveryProxy built on the given context, the same class
        // the broadcast receiver uses for product 309 recovery.
        return new BikeRecoveryProxy(businessContext);
    }
}
