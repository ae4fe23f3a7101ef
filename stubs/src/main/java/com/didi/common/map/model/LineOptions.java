package com.didi.common.map.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host map SDK's line options (host renderer); not part of the plug-in. */
public class LineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int color;
    private float width;

    public LineOptions() {
    }

    public LineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public LineOptions addAll(List<LatLng> more) {
        points.addAll(more);
        return this;
    }

    public LineOptions color(int color) {
        this.color = color;
        return this;
    }

    public LineOptions width(float width) {
        this.width = width;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
