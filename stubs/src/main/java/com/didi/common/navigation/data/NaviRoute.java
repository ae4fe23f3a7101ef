package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host navigation SDK's route result (host route service); not part of the plug-in. Holds what it is built with. */
public class NaviRoute {
    private final List<LatLng> routePoints;
    private final String distanceInfo;
    private final int time;

    /**
     * @param routePoints  the route's points, in order
     * @param distanceInfo the distance as the host shows it, e.g. "350m"
     * @param time         minutes
     */
    public NaviRoute(List<LatLng> routePoints, String distanceInfo, int time) {
        this.routePoints = routePoints == null ? new ArrayList<LatLng>() : new ArrayList<>(routePoints);
        this.distanceInfo = distanceInfo;
        this.time = time;
    }

    public List<LatLng> getRoutePoints() {
        return routePoints;
    }

    public String getDistanceInfo() {
        return distanceInfo;
    }

    /** Minutes. */
    public int getTime() {
        return time;
    }
}
