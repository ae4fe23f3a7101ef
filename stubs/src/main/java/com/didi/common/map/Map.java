package com.didi.common.map;

import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapElement;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.Polygon;
import com.didi.common.map.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host's vendor-neutral map (host renderer); not part of the plug-in. Draws
 * nothing: it keeps the markers, circles, lines and polygons it is given (by tag), the padding and
 * the camera centre, so they can be read back, and tells the gesture listeners when a test has the
 * map come to rest.
 */
public class Map {
    /** Zoom levels the renderer can show. */
    public static final float MIN_ZOOM = 3f;
    public static final float MAX_ZOOM = 20f;

    private final List<IMapElement> elements = new ArrayList<>();
    private final List<OnMapGestureListener> gestureListeners = new CopyOnWriteArrayList<>();
    private final Padding padding = new Padding();
    private int width;
    private int height;
    private MapVendor mapVendor;
    private LatLng cameraCenter;

    public Map() {
    }

    // ---- elements

    public Marker addMarker(MarkerOptions options) {
        return addMarker(null, options);
    }

    public Marker addMarker(String tag, MarkerOptions options) {
        Marker marker = new Marker(tag, options);
        elements.add(marker);
        return marker;
    }

    public Circle addCircle(String tag, CircleOptions options) {
        Circle circle = new Circle(tag, options);
        elements.add(circle);
        return circle;
    }

    public Line addLine(String tag, LineOptions options) {
        Line line = new Line(tag, options);
        elements.add(line);
        return line;
    }

    public Polygon addPolygon(PolygonOptions options) {
        return addPolygon(null, options);
    }

    public Polygon addPolygon(String tag, PolygonOptions options) {
        Polygon polygon = new Polygon(tag, options);
        elements.add(polygon);
        return polygon;
    }

    /** Takes the element off the map; it is no longer visible. */
    public void remove(IMapElement element) {
        if (element != null && elements.remove(element) && element instanceof MapElement) {
            ((MapElement) element).setVisible(false);
        }
    }

    public void removeElementGroupByTag(String tag) {
        ArrayList<IMapElement> group = getElementGroup(tag);
        if (group != null) {
            for (IMapElement element : group) {
                remove(element);
            }
        }
    }

    /** The elements added under tag, in order, or null when there are none. */
    public ArrayList<IMapElement> getElementGroup(String tag) {
        ArrayList<IMapElement> group = new ArrayList<>();
        for (IMapElement element : elements) {
            if (tag == null ? element.getTag() == null : tag.equals(element.getTag())) {
                group.add(element);
            }
        }
        return group.isEmpty() ? null : group;
    }

    /** Removes every element. */
    public void clear() {
        for (IMapElement element : new ArrayList<>(elements)) {
            remove(element);
        }
    }

    public List<Marker> getMarkers() {
        return ofType(Marker.class);
    }

    public List<Polygon> getPolygons() {
        return ofType(Polygon.class);
    }

    private <T> List<T> ofType(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (IMapElement element : elements) {
            if (type.isInstance(element)) {
                result.add(type.cast(element));
            }
        }
        return result;
    }

    // ---- size, padding, vendor

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The size in pixels (a MapView sets it from its layout). */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding.left = left;
        padding.top = top;
        padding.right = right;
        padding.bottom = bottom;
    }

    public Padding getPadding() {
        return new Padding(padding.left, padding.top, padding.right, padding.bottom);
    }

    /** The vendor of the map engine, or null when not known. */
    public MapVendor getMapVendor() {
        return mapVendor;
    }

    // ---- camera

    public void moveCamera(CameraUpdate update) {
        applyCamera(update);
    }

    /** No animation here: the camera is set at once and the callback (may be null) is told it finished. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        applyCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    private void applyCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        switch (update.getType()) {
            case CENTER_ZOOM:
                cameraCenter = update.getCenter();
                break;
            case BOUNDS:
                LatLngBounds bounds = update.getBounds();
                if (bounds != null) {
                    cameraCenter = bounds.getCenter();
                }
                break;
            default:
                break;
        }
    }

    /** The camera center, or null before any camera change with a center. */
    public LatLng getCameraCenter() {
        return cameraCenter;
    }

    /**
     * The largest zoom at which both points fit in the map's size less the given margins (left,
     * right, top, bottom), on a Web Mercator map of 256-pixel tiles, kept within MIN_ZOOM..MAX_ZOOM.
     * With no room (size unknown) it gives MIN_ZOOM.
     */
    public float calculateZoomToSpanLevel(int left, int right, int top, int bottom, LatLng a, LatLng b) {
        double w = width - left - right;
        double h = height - top - bottom;
        if (w <= 0 || h <= 0) {
            return MIN_ZOOM;
        }
        double dx = Math.abs(mercatorX(a.longitude) - mercatorX(b.longitude));
        double dy = Math.abs(mercatorY(a.latitude) - mercatorY(b.latitude));
        double zoom = MAX_ZOOM;
        if (dx > 0) {
            zoom = Math.min(zoom, log2(w / (256 * dx)));
        }
        if (dy > 0) {
            zoom = Math.min(zoom, log2(h / (256 * dy)));
        }
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double mercatorX(double lng) {
        return (lng + 180) / 360;
    }

    private static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    // ---- gestures and clicks

    public void addOnMapGestureListener(OnMapGestureListener listener) {
        if (listener != null && !gestureListeners.contains(listener)) {
            gestureListeners.add(listener);
        }
    }

    public void removeOnMapGestureListener(OnMapGestureListener listener) {
        gestureListeners.remove(listener);
    }

    /** The map came to rest after a gesture or camera change. */
    public void performMapStable() {
        for (OnMapGestureListener l : gestureListeners) {
            l.onMapStable();
        }
    }

    /** Gestures on the map; return true to consume. */
    public interface OnMapGestureListener {
        boolean onDown(float x, float y);

        boolean onUp(float x, float y);

        boolean onSingleTap(float x, float y);

        boolean onDoubleTap(float x, float y);

        boolean onLongPress(float x, float y);

        boolean onScroll(float x, float y);

        boolean onFling(float x, float y);

        void onMapStable();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);

        void onInfoWindowClickLocation(int x, int y, int width, int height);
    }

    public interface OnMarkerClickListener {
        /** True when the click is consumed. */
        boolean onMarkerClick(Marker marker);
    }

    /** Told when a camera animation ends. */
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
