/** Stand-in for the host SDK's ReboundDeeplinkReceive (com.didi.sdk.receiver), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.receiver;

import android.content.Intent;

import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.DidiBroadcastReceiver;

public class ReboundDeeplinkReceive extends DidiBroadcastReceiver {

    @Override
    protected void onReceive(BusinessContext businessContext, Intent intent) {
    }
}
