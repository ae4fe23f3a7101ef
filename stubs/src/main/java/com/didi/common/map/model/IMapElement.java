package com.didi.common.map.model;

import java.util.List;

/** Stand-in for the host map SDK's common type of things drawn on the map (host renderer); not part of the plug-in. */
public interface IMapElement {

    /** The tag the element was added under, or null. */
    String getTag();

    /** True while the element is on the map. */
    boolean isVisible();

    /** The points the element covers, used to fit the camera around it. */
    List<LatLng> getPoints();
}
