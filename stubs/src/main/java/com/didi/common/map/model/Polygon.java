package com.didi.common.map.model;

import java.util.List;

/** Stand-in for the host map SDK's polygon (host renderer); not part of the plug-in. Visible while it is on the map. */
public class Polygon extends MapElement {
    private final PolygonOptions options;

    public Polygon(String tag, PolygonOptions options) {
        super(tag);
        this.options = options;
    }

    public PolygonOptions getOptions() {
        return options;
    }

    @Override
    public List<LatLng> getPoints() {
        return options.getPoints();
    }
}
