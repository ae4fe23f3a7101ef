/** Stand-in for the host SDK's address value (reached through DepartureAddress.getAddress()); not part of the plug-in. */
package com.didi.sdk.address;

import java.io.Serializable;

/** A place: coordinates, city and names. */
public class Address implements Serializable {

    public double latitude;
    public double longitude;
    public int cityId;
    public String cityName;
    public String displayName;
    public String address;

    public Address() {
    }

    public Address(double latitude, double longitude, int cityId) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityId = cityId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getCityId() {
        return cityId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAddress() {
        return address;
    }
}
