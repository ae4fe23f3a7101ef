package com.didi.onecar.business.ofo.receiver;

import android.content.Intent;

import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.DidiBroadcastReceiver;

/** Stand-in for the host app's BikeOrderRecoveryReceiver (registered in the plug-in's ServiceRegistry table only); not part of the plug-in. */
public class BikeOrderRecoveryReceiver extends DidiBroadcastReceiver {
    @Override
    protected void onReceive(BusinessContext businessContext, Intent intent) {
    }
}
