package com.didi.onecar.lib.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.misconfig.store.MisConfigStore;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the host app's location facade (host framework); not part of the plug-in.
 * Positions come from the location SDK stand-in's last known location. Started listeners get that
 * fix once (posted to the main thread) and every fix the host side later reports (notifyLocation).
 * The city id and the current address are host settings (0 and "" until set); the city id is also
 * the operations config store's, whose listeners hear a change.
 */
public class LocationController {
    private static final LocationController INSTANCE = new LocationController();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<LocationListener> sListeners = new LinkedHashSet<>();
    private static int sCityId;
    private static String sCurrentAddress = "";

    public static LocationController getInstance() {
        return INSTANCE;
    }

    // ---- host side ----

    public static void setCityId(int cityId) {
        sCityId = cityId;
        MisConfigStore.getInstance().setCityId(cityId);
    }

    /** A new fix: stored as the last known location and given to every started listener. */
    public static void notifyLocation(DIDILocation location) {
        DIDILocationManager.setLastKnownLocation(location);
        for (LocationListener listener : listeners()) {
            listener.onLocationChanged(location);
        }
    }

    private static List<LocationListener> listeners() {
        synchronized (sListeners) {
            return new ArrayList<>(sListeners);
        }
    }

    static void register(final LocationListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (sListeners) {
            sListeners.add(listener);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                DIDILocation last = DIDILocationManager.getLastKnownLocation();
                boolean started;
                synchronized (sListeners) {
                    started = sListeners.contains(listener);
                }
                if (started && last != null) {
                    listener.onLocationChanged(last);
                }
            }
        });
    }

    static void unregister(LocationListener listener) {
        synchronized (sListeners) {
            sListeners.remove(listener);
        }
    }

    // ---- plug-in side ----

    public static int getCityId(Context context) {
        return sCityId;
    }

    public static String getCurrentAddress() {
        return sCurrentAddress;
    }

    /** The last known fix (null when none is known). */
    public static DIDILocation getLastLocation() {
        return DIDILocationManager.getLastKnownLocation();
    }

    public double getLat(Context context) {
        DIDILocation last = getLastLocation();
        return last != null ? last.getLatitude() : 0;
    }

    public double getLng(Context context) {
        DIDILocation last = getLastLocation();
        return last != null ? last.getLongitude() : 0;
    }

    public double getLatitude(Context context) {
        return getLat(context);
    }

    public double getLongitude(Context context) {
        return getLng(context);
    }

    /** The last known fix as a map point (null when none is known). */
    public LatLng getCurrentLatLng(Context context) {
        DIDILocation last = getLastLocation();
        return last != null ? new LatLng(last.getLatitude(), last.getLongitude()) : null;
    }

    public LatLng getLatLng(Context context) {
        return getCurrentLatLng(context);
    }

    public void addLocationListener(Context context, LocationListener listener, LocationOption option) {
        register(listener);
    }

    public void removeLocationListener(Context context, LocationListener listener) {
        unregister(listener);
    }

    public void startLocation(Context context, LocationListener listener, LocationUpdateOption option) {
        register(listener);
    }

    public void stopLocation(Context context, LocationListener listener) {
        unregister(listener);
    }

    public interface LocationListener {
        void onLocationChanged(DIDILocation location);

        void onLocationError(int code, ErrInfo errInfo);

        void onStatusUpdate(String name, int status, String description);
    }

    public static class LocationOption {
        private DIDILocationUpdateOption.IntervalMode mInterval;

        public void setInterval(DIDILocationUpdateOption.IntervalMode interval) {
            mInterval = interval;
        }

        public void setModuleKey(String moduleKey) {
        }

        public DIDILocationUpdateOption.IntervalMode getInterval() {
            return mInterval;
        }
    }

    public static class LocationUpdateOption extends LocationOption {
    }
}
