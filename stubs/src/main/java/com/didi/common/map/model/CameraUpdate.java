package com.didi.common.map.model;

/** Stand-in for the host map SDK's camera change (host renderer); not part of the plug-in. Keeps what the factory was given. */
public class CameraUpdate {
    /** Center and zoom, zoom only, or a box fitted inside the padding. */
    public enum Type { CENTER_ZOOM, ZOOM, BOUNDS }

    private final Type type;
    private final LatLng center;
    private final float zoom;
    private final LatLngBounds bounds;
    private final Padding boundsPadding;

    CameraUpdate(Type type, LatLng center, float zoom, LatLngBounds bounds, Padding boundsPadding) {
        this.type = type;
        this.center = center;
        this.zoom = zoom;
        this.bounds = bounds;
        this.boundsPadding = boundsPadding;
    }

    public Type getType() {
        return type;
    }

    /** The center for CENTER_ZOOM, else null. */
    public LatLng getCenter() {
        return center;
    }

    /** The zoom for CENTER_ZOOM and ZOOM. */
    public float getZoom() {
        return zoom;
    }

    /** The box for BOUNDS (null if it was built from no points). */
    public LatLngBounds getBounds() {
        return bounds;
    }

    /** The padding for BOUNDS, else null. */
    public Padding getBoundsPadding() {
        return boundsPadding;
    }

    @Override
    public String toString() {
        return "CameraUpdate(" + type + ", " + center + ", " + zoom + ", " + bounds + ", " + boundsPadding + ")";
    }
}
