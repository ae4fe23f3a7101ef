package com.didi.loc.business;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host location business SDK (host device service); not part of the plug-in.
 * There is no positioning here: the last location is a setting (setLastLocation, called by a test
 * or an example), and each setting or error is passed to the registered listeners on the
 * caller's thread.
 */
public class LocationHelper {
    private static final List<LocationListener> listeners = new CopyOnWriteArrayList<>();
    private static DIDILocation lastLocation;

    /** Sets the last location (null forgets it) and tells the listeners of a non-null one. */
    public static void setLastLocation(DIDILocation location) {
        lastLocation = location;
        if (location != null) {
            for (LocationListener l : listeners) {
                l.onLocationUpdate(location);
            }
        }
    }

    /** The last location set, or null. */
    public static DIDILocation getLastLocation() {
        return lastLocation;
    }

    public static void addLocationListener(LocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeLocationListener(LocationListener listener) {
        listeners.remove(listener);
    }

    /** Location events. */
    public interface LocationListener {
        void onLocationUpdate(DIDILocation location);

        void onLocationErr(int errCode, ErrInfo errInfo);

        void onStatusUpdate(String provider, int status, String msg);

        void onLocating();
    }
}
