package com.didi.common.navigation;

import com.didi.common.map.model.LatLng;

/** Stand-in for the host navigation SDK (host renderer/route service); not part of the plug-in. Only the route request shape is used. */
public class DidiNavigation {

    /** A route request from one point to another. */
    public static class RouteSearchOptions {
        public LatLng from;
        public LatLng to;

        public RouteSearchOptions(LatLng from, LatLng to) {
            this.from = from;
            this.to = to;
        }
    }
}
