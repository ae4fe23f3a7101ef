/** Stand-in for the host SDK's departure store (com.didi.sdk.map.mapbusiness.departure); not part of the plug-in. */
package com.didi.sdk.map.mapbusiness.departure;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress;

/** Holds the current departure (set by the host's departure picker, a test or an example); none at first. */
public class DepartureLocationStore {

    private static final DepartureLocationStore INSTANCE = new DepartureLocationStore();

    private volatile DepartureAddress departureAddress;

    public static DepartureLocationStore getInstance() {
        return INSTANCE;
    }

    public DepartureAddress getDepartureAddress() {
        return departureAddress;
    }

    public void setDepartureAddress(DepartureAddress departureAddress) {
        this.departureAddress = departureAddress;
    }

    /** The departure point, or null when there is none. */
    public LatLng getDepartureLatLng() {
        DepartureAddress d = departureAddress;
        if (d == null || d.getAddress() == null) {
            return null;
        }
        return new LatLng(d.getAddress().getLatitude(), d.getAddress().getLongitude());
    }
}
