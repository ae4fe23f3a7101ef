package com.didi.common.map.model;

import java.util.Collections;
import java.util.List;

/** Stand-in for the host map SDK's circle (host renderer); not part of the plug-in. */
public class Circle extends MapElement {
    private final CircleOptions options;

    public Circle(String tag, CircleOptions options) {
        super(tag);
        this.options = options;
    }

    public CircleOptions getOptions() {
        return options;
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    public double getRadius() {
        return options.getRadius();
    }

    @Override
    public List<LatLng> getPoints() {
        LatLng c = options.getCenter();
        if (c == null) {
            return Collections.emptyList();
        }
        // The circle's box: radius in metres turned into degrees (about 111,320 m per degree of latitude).
        double dLat = options.getRadius() / 111320d;
        double dLng = dLat / Math.max(Math.cos(Math.toRadians(c.latitude)), 1e-6);
        return java.util.Arrays.asList(new LatLng(c.latitude - dLat, c.longitude - dLng), new LatLng(c.latitude + dLat, c.longitude + dLng));
    }
}
