package com.didi.common.map.model;

/** Stand-in for the host map SDK's marker options (host renderer); not part of the plug-in. */
public class MarkerOptions {
    private BitmapDescriptor icon;
    private LatLng position;
    private int zIndex;
    private boolean visible = true;

    public MarkerOptions() {
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }
}
