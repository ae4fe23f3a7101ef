package com.didi.map.model;

/** Stand-in for the host map-flow SDK's departure address, newer API (host map flow); not part of the plug-in. */
public class DepartureAddress {
    private final LocationPoint location;
    private final String displayName;
    private final int cityId;

    public DepartureAddress(LocationPoint location, String displayName, int cityId) {
        this.location = location;
        this.displayName = displayName;
        this.cityId = cityId;
    }

    public LocationPoint getLocation() {
        return location;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getCityId() {
        return cityId;
    }
}
