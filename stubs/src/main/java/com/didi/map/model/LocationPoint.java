package com.didi.map.model;

/** Stand-in for the host map-flow SDK's departure location (host map flow); not part of the plug-in. */
public class LocationPoint {
    private final double latitude;
    private final double longitude;

    public LocationPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
