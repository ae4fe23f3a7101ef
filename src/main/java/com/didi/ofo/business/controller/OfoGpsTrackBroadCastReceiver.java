/*
 * Receives the repeating alarm broadcast set up by OfoGpsTrackReporter and starts
 * OfoPositionService for each one.
 */
package com.didi.ofo.business.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

/**
 * 定位上传的广播接受处理
 *
 */
public final class OfoGpsTrackBroadCastReceiver extends BroadcastReceiver {

    public static final String TAG = "OfoReceiver";

    public static final String OFO_GPS_TRACK_BROADCAST = "com.didi.onecar.ofo.ofo_gps_track_broadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "onReceive...");
        // The action is checked because the receiver could get other intents. Only the reporter's
        // action starts the service.
        if (intent != null && TextUtils.equals(intent.getAction(),OFO_GPS_TRACK_BROADCAST)) {
            Log.e(TAG, "onReceive..  and start OfoPositionService....");
            Intent service = new Intent(context,OfoPositionService.class);
            try {
                // A SecurityException from starting the service is logged and the broadcast is
                // otherwise ignored.
                context.startService(service);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }
}
