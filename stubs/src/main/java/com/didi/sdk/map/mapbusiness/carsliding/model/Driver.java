/** Stand-in for the host SDK's car-sliding vehicle (com.didi.sdk.map.mapbusiness.carsliding.model); not part of the plug-in. */
package com.didi.sdk.map.mapbusiness.carsliding.model;

/** One vehicle shown sliding on the map, with its track. */
public class Driver {

    private final String id;

    public Driver(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setVectorCoordinateList(VectorCoordinateList list) {
    }
}
