/** Stand-in for the host SDK's departure address (com.didi.sdk.map.mapbusiness.departure.model); not part of the plug-in. */
package com.didi.sdk.map.mapbusiness.departure.model;

import com.didi.sdk.address.Address;

/** The departure the user picked on the home map. */
public class DepartureAddress {

    private Address address;
    private boolean recommended;

    public DepartureAddress() {
    }

    public DepartureAddress(Address address) {
        this.address = address;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }
}
