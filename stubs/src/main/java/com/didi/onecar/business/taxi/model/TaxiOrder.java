package com.didi.onecar.business.taxi.model;

/** Stand-in for the host app's taxi order (host framework): the pre-set pick-up point; not part of the plug-in. */
public class TaxiOrder {
    private double mPreLat;
    private double mPreLng;

    public TaxiOrder(double preLat, double preLng) {
        mPreLat = preLat;
        mPreLng = preLng;
    }

    public double getPreLat() {
        return mPreLat;
    }

    public double getPreLng() {
        return mPreLng;
    }
}
