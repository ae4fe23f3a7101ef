/** Stand-in for the host SDK's location access (com.didi.sdk.map); not part of the plug-in. */
package com.didi.sdk.map;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

/** The last known location is a setting of {@link DIDILocationManager} (a fixed point by default). */
public class Location {

    public static DIDILocation getLastKnownLocation(Context context) {
        return DIDILocationManager.getLastKnownLocation();
    }
}
