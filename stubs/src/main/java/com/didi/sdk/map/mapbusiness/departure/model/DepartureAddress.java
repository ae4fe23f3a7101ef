/** Stand-in for the host SDK's departure address (com.didi.sdk.map.mapbusiness.departure.model); not part of the plug-in. */
package com.didi.sdk.map.mapbusiness.departure.model;

import com.didi.sdk.address.Address;

/** The departure the user picked on the home map. */
public class DepartureAddress {

    private Address address;

    public DepartureAddress() {
    }

    public DepartureAddress(Address address) {
        this.address = address;
    }

    public Address getAddress() {
        return address;
    }
}
