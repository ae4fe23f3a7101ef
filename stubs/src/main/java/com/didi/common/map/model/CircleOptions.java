package com.didi.common.map.model;

/** Stand-in for the host map SDK's circle options (host renderer); not part of the plug-in. */
public class CircleOptions extends AbsShapeOptions<CircleOptions> {
    private LatLng center;
    private double radius;
    private int zIndex;

    public CircleOptions() {
    }

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    /** Metres. */
    public double getRadius() {
        return radius;
    }

    public int getZIndex() {
        return zIndex;
    }
}
