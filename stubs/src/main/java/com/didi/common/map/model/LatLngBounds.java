package com.didi.common.map.model;

/** Stand-in for the host map SDK's coordinate box (host renderer); not part of the plug-in. */
public class LatLngBounds {
    public LatLng southwest;
    public LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLng getCenter() {
        return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2);
    }

    /** Grows a box over the points it is given. */
    public static final class Builder {
        private double minLat = Double.POSITIVE_INFINITY;
        private double minLng = Double.POSITIVE_INFINITY;
        private double maxLat = Double.NEGATIVE_INFINITY;
        private double maxLng = Double.NEGATIVE_INFINITY;

        public Builder() {
        }

        public Builder include(LatLng point) {
            minLat = Math.min(minLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLat = Math.max(maxLat, point.latitude);
            maxLng = Math.max(maxLng, point.longitude);
            return this;
        }

        /** Throws IllegalStateException when no point was included. */
        public LatLngBounds build() {
            if (minLat > maxLat) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
        }
    }
}
