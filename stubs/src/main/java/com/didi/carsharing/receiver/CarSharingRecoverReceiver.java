package com.didi.carsharing.receiver;

import android.content.Intent;

import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.DidiBroadcastReceiver;

/** Stand-in for the host's car-sharing order recovery receiver (another host business); not part of the plug-in. Registered in ServiceRegistry only; car sharing is not here, so it does nothing. */
public class CarSharingRecoverReceiver extends DidiBroadcastReceiver {

    @Override
    protected void onReceive(BusinessContext businessContext, Intent intent) {
    }
}
