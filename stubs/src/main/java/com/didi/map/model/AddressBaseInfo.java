package com.didi.map.model;

/** Stand-in for the host map-flow SDK's address core data, older API (host map flow); not part of the plug-in. */
public class AddressBaseInfo {
    private final double lat;
    private final double lng;
    private final String displayName;
    private final int cityId;

    public AddressBaseInfo(double lat, double lng, String displayName, int cityId) {
        this.lat = lat;
        this.lng = lng;
        this.displayName = displayName;
        this.cityId = cityId;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getCityId() {
        return cityId;
    }
}
