package com.didi.common.map.model;

import java.util.List;

/** Stand-in for the host map SDK's camera change factory (host renderer); not part of the plug-in. */
public class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng center, float zoom) {
        return new CameraUpdate(CameraUpdate.Type.CENTER_ZOOM, center, zoom, null, null);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(CameraUpdate.Type.ZOOM, null, zoom, null, null);
    }

    /** Note the argument order: left, right, top, bottom. */
    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
        return new CameraUpdate(CameraUpdate.Type.BOUNDS, null, 0, bounds, new Padding(left, top, right, bottom));
    }

    /** Fits the points of the given map elements (IMapElement); left, right, top, bottom. */
    public static CameraUpdate newLatLngBoundRect(List elements, int left, int right, int top, int bottom) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean any = false;
        if (elements != null) {
            for (Object element : elements) {
                for (LatLng point : ((IMapElement) element).getPoints()) {
                    builder.include(point);
                    any = true;
                }
            }
        }
        return newLatLngBoundsRect(any ? builder.build() : null, left, right, top, bottom);
    }
}
