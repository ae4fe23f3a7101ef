package com.didi.map.flow.component.departure;

import com.didi.common.map.model.LatLng;
import com.didi.map.model.Address;
import com.didi.map.model.AddressBaseInfo;
import com.didi.map.model.DepartureAddress;
import com.didi.map.model.LocationPoint;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host map-flow SDK's departure state (host map flow); not part of the plug-in.
 * There is no pin or geocoder here: the departure point is a setting. setDeparture (called by a
 * test or an example) stores it and tells every listener, in both API generations' callbacks.
 * Callbacks run on the caller's thread.
 */
public class DepartureHelper {
    private static final List<DepartureListener> listeners = new CopyOnWriteArrayList<>();
    private static DepartureListener singleListener;
    private static LatLng point;
    private static String displayName;
    private static int cityId;

    /** Adds a listener (once). */
    public static void addDepartureListener(DepartureListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeDepartureListener(DepartureListener listener) {
        listeners.remove(listener);
        if (singleListener == listener) {
            singleListener = null;
        }
    }

    /** The one "set" listener; replaces the one set before (added listeners stay). */
    public static void setDepartureListener(DepartureListener listener) {
        if (singleListener != null) {
            listeners.remove(singleListener);
        }
        singleListener = listener;
        addDepartureListener(listener);
    }

    /** Sets the departure with no name and city 0. */
    public static void setDeparture(LatLng departure) {
        setDeparture(departure, null, 0);
    }

    /**
     * Sets the departure point and tells the listeners: the point is loading, then its address,
     * then (older API) the city when it differs from the last one.
     */
    public static void setDeparture(LatLng departure, String name, int city) {
        boolean cityChanged = point == null || city != cityId;
        point = departure;
        displayName = name;
        cityId = city;
        DepartureAddress departureAddress = getDepartureAddress();
        Address address = getAddress();
        for (DepartureListener l : listeners) {
            l.onCenterChanged(departure);
            l.onStartLoading();
            l.onDepartureLoading(departure);
        }
        for (DepartureListener l : listeners) {
            l.onAddressChanged(departureAddress);
            l.onDepartureAddressChanged(address);
            if (cityChanged) {
                l.onDepartureCityChanged(address);
            }
        }
    }

    /** The current point, or null. */
    public static LatLng getDeparturePoint() {
        return point;
    }

    /** The current departure in the newer API's shape, or null. */
    public static DepartureAddress getDepartureAddress() {
        return point == null ? null : new DepartureAddress(new LocationPoint(point.latitude, point.longitude), displayName, cityId);
    }

    /** The current departure in the older API's shape, or null. */
    public static Address getAddress() {
        return point == null ? null : new Address(new AddressBaseInfo(point.latitude, point.longitude, displayName, cityId));
    }

    /** Forgets the departure point (listeners stay registered). */
    public static void reset() {
        point = null;
        displayName = null;
        cityId = 0;
    }
}
