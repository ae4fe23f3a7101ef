package com.didi.map.model;

/** Stand-in for the host map-flow SDK's departure address, older API (host map flow); not part of the plug-in. */
public class Address {
    private final AddressBaseInfo baseInfo;

    public Address(AddressBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    /** May be null. */
    public AddressBaseInfo getBaseInfo() {
        return baseInfo;
    }
}
