/** Stand-in for the host SDK's car-sliding point (com.didi.sdk.map.mapbusiness.carsliding.model); not part of the plug-in. */
package com.didi.sdk.map.mapbusiness.carsliding.model;

/** One point of a vehicle's track: position, heading (degrees) and time (ms). */
public class VectorCoordinate {

    private final double latitude;
    private final double longitude;
    private final float angle;
    private final long timeStamp;

    public VectorCoordinate(double latitude, double longitude, float angle, long timeStamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.angle = angle;
        this.timeStamp = timeStamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
