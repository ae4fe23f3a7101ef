package com.didi.common.map.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host map SDK's polygon options (host renderer); not part of the plug-in. */
public class PolygonOptions extends AbsShapeOptions<PolygonOptions> {
    private final List<LatLng> points = new ArrayList<>();
    private boolean geodesic;

    public PolygonOptions() {
    }

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolygonOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
