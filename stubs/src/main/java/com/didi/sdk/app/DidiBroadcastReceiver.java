/** Stand-in for the host SDK's business broadcast receiver base (com.didi.sdk.app); not part of the plug-in. */
package com.didi.sdk.app;

import android.content.Intent;

/**
 * Receives the host's internal "OneReceiver" broadcasts ({@link BroadcastSender}) that match the
 * {@link IntentFilter} on the subclass, with the business context it was registered for.
 */
public abstract class DidiBroadcastReceiver {

    protected abstract void onReceive(BusinessContext businessContext, Intent intent);

    /** Called by {@link BroadcastSender} (same package) to deliver a matching broadcast. */
    void dispatch(BusinessContext businessContext, Intent intent) {
        onReceive(businessContext, intent);
    }
}
