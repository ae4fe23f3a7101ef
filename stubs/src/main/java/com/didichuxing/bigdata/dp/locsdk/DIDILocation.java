/** Stand-in for the host location SDK's location value (com.didichuxing.bigdata.dp.locsdk); not part of the plug-in. */
package com.didichuxing.bigdata.dp.locsdk;

/** A located point: WGS-84/GCJ coordinates in degrees, accuracy in metres, speed in m/s. */
public class DIDILocation {

    private static final double EARTH_RADIUS_M = 6371008.8;

    private double latitude;
    private double longitude;
    private float accuracy;
    private double altitude;
    private float speed;
    private float bearing;
    private String provider;
    private long time;

    public DIDILocation() {
    }

    public DIDILocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.provider = "gps";
        this.time = System.currentTimeMillis();
    }

    /** Great-circle distance in metres (haversine). */
    public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS_M * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getBearing() {
        return bearing;
    }

    public String getProvider() {
        return provider;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "DIDILocation[" + latitude + "," + longitude + " acc=" + accuracy + " " + provider + "]";
    }
}
