/** Stand-in for the host location SDK's manager (com.didichuxing.bigdata.dp.locsdk); not part of the plug-in. */
package com.didichuxing.bigdata.dp.locsdk;

/**
 * No positioning here: the last known location is a setting. Until a test or example sets one,
 * it is a fixed plain point ({@link #DEFAULT_LATITUDE}, {@link #DEFAULT_LONGITUDE}).
 */
public final class DIDILocationManager {

    public static final double DEFAULT_LATITUDE = 39.908722;
    public static final double DEFAULT_LONGITUDE = 116.397499;

    private static volatile DIDILocation lastKnownLocation = defaultLocation();

    private DIDILocationManager() {
    }

    /** Sets the last known location; null means none is known. */
    public static void setLastKnownLocation(DIDILocation location) {
        lastKnownLocation = location;
    }

    /** Sets the last known location to a plain point. */
    public static void setLastKnownLocation(double latitude, double longitude) {
        lastKnownLocation = new DIDILocation(latitude, longitude);
    }

    /** Back to the fixed default point. */
    public static void reset() {
        lastKnownLocation = defaultLocation();
    }

    public static DIDILocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    private static DIDILocation defaultLocation() {
        DIDILocation location = new DIDILocation(DEFAULT_LATITUDE, DEFAULT_LONGITUDE);
        location.setAccuracy(10f);
        return location;
    }
}
