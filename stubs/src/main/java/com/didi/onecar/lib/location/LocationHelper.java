package com.didi.onecar.lib.location;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's location helper (host framework); not part of the plug-in.
 * Same positions, city and listeners as LocationController.
 */
public class LocationHelper {
    private static final LocationHelper INSTANCE = new LocationHelper();
    private static final Map<LocationListener, LocationController.LocationListener> sBridges = new HashMap<>();

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    public static int getCityId(Context context) {
        return LocationController.getCityId(context);
    }

    /** The departure name: the host's current address. */
    public static String getStartName() {
        return LocationController.getCurrentAddress();
    }

    public double getLatitude(Context context) {
        return LocationController.getInstance().getLat(context);
    }

    public double getLongitude(Context context) {
        return LocationController.getInstance().getLng(context);
    }

    public float getAccuracy(Context context) {
        DIDILocation last = LocationController.getLastLocation();
        return last != null ? last.getAccuracy() : 0f;
    }

    /** The source of the last fix as a number string ("1" = GPS, "0" = other). */
    public String getGpsSource(Context context) {
        DIDILocation last = LocationController.getLastLocation();
        return last != null && "gps".equalsIgnoreCase(last.getProvider()) ? "1" : "0";
    }

    public float getSpeed(Context context) {
        DIDILocation last = LocationController.getLastLocation();
        return last != null ? last.getSpeed() : 0f;
    }

    public float getDirection(Context context) {
        DIDILocation last = LocationController.getLastLocation();
        return last != null ? last.getBearing() : 0f;
    }

    public void startLocation(Context context, final LocationListener listener, LocationOption option) {
        if (listener == null) {
            return;
        }
        LocationController.LocationListener bridge;
        synchronized (sBridges) {
            bridge = sBridges.get(listener);
            if (bridge == null) {
                bridge = new LocationController.LocationListener() {
                    @Override
                    public void onLocationChanged(DIDILocation location) {
                        listener.onLocationChanged(location);
                    }

                    @Override
                    public void onLocationError(int code, ErrInfo errInfo) {
                        listener.onLocationError(code, errInfo);
                    }

                    @Override
                    public void onStatusUpdate(String name, int status, String description) {
                        listener.onStatusUpdate(name, status, description);
                    }
                };
                sBridges.put(listener, bridge);
            }
        }
        LocationController.register(bridge);
    }

    public void stopLocation(Context context, LocationListener listener) {
        LocationController.LocationListener bridge;
        synchronized (sBridges) {
            bridge = sBridges.remove(listener);
        }
        if (bridge != null) {
            LocationController.unregister(bridge);
        }
    }

    public interface LocationListener {
        void onLocationChanged(DIDILocation location);

        void onLocationError(int code, ErrInfo errInfo);

        void onStatusUpdate(String name, int status, String description);
    }

    public static class LocationOption extends LocationController.LocationOption {
    }
}
