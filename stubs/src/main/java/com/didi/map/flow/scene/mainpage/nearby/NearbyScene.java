package com.didi.map.flow.scene.mainpage.nearby;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.departure.DepartureHelper;
import com.didi.map.flow.component.departure.DepartureListener;
import com.didi.map.flow.component.walkline.WalkLineParam;
import com.didi.map.flow.component.walkroute.WalkRouteParam;
import com.didi.map.flow.scene.mainpage.nearby.callback.MarkerClickListener;
import com.didi.map.flow.scene.mainpage.nearby.callback.NearbyResultCallback;
import com.didi.map.flow.scene.mainpage.nearby.listener.NearbyDataCallback;
import com.didi.map.flow.scene.mainpage.nearby.listener.OnNearbyMarkerClickListener;
import com.didi.map.flow.scene.mainpage.nearby.model.NearbyMarkerData;
import com.didi.map.flow.scene.mainpage.nearby.model.NearbyMarkerModel;
import com.didi.map.model.Address;
import com.didi.map.model.DepartureAddress;
import com.didi.sdk.map.walknavi.DrawWalkLineCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host map-flow SDK's home-page "nearby vehicles" scene (host map flow); not part
 * of the plug-in. Offers both API generations' calls. Whenever the departure point is set (see
 * DepartureHelper) it asks the plug-in's loader (nearbyLoader, or nearbyRequester) for the nearby
 * items at that point and puts them on the map as markers; a marker click goes to the plug-in's
 * markerClickListener with the marker's item. One scene is active at a time: a new one replaces
 * (leave()s) the last. There is no route service: drawWalkRoute/drawWalkLine keep the request
 * pending until deliverWalkRoute or failWalkRoute (a test's or example's call) answers it.
 */
public class NearbyScene {
    /** Tag of the walking line this scene draws. */
    public static final String WALK_LINE_TAG = "nearby_scene_walk_line";

    private static NearbyScene current;

    private final NearbySceneParam param;
    private final Map map;
    private final List<Marker> markers = new ArrayList<>();
    private boolean markersShown = true;
    private boolean left;
    private Padding padding;
    private Line walkLine;
    private DrawWalkLineCallback pendingCallback;

    private final DepartureListener departureListener = new DepartureListener() {
        @Override
        public void onCenterChanged(LatLng point) {
            load();
        }
    };

    public NearbyScene(NearbySceneParam param) {
        this.param = param;
        Map m = param.map;
        if (m == null && param.mapView != null) {
            m = param.mapView.getMap();
        }
        this.map = m != null ? m : new Map();
        if (current != null) {
            current.leave();
        }
        current = this;
        DepartureHelper.addDepartureListener(departureListener);
        if (param.locationListener != null) {
            LocationHelper.addLocationListener(param.locationListener);
        }
        if (DepartureHelper.getDeparturePoint() != null) {
            load();
        }
    }

    public NearbySceneParam getParam() {
        return param;
    }

    public Map getMap() {
        return map;
    }

    /** The nearby markers on the map, in load order. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** Takes this scene's markers and line off the map and stops listening. */
    public void leave() {
        left = true;
        removeMarkers();
        removeLine();
        DepartureHelper.removeDepartureListener(departureListener);
        if (param.locationListener != null) {
            LocationHelper.removeLocationListener(param.locationListener);
        }
        if (current == this) {
            current = null;
        }
    }

    // ---- nearby markers

    /** Asks the plug-in's loader for the items at the current departure point. */
    private void load() {
        if (left) {
            return;
        }
        if (param.nearbyLoader != null) {
            DepartureAddress point = DepartureHelper.getDepartureAddress();
            if (point != null) {
                param.nearbyLoader.load(point, new NearbyResultCallback() {
                    @Override
                    public void onSuccess(DepartureAddress p, List<NearbyMarkerModel> items) {
                        List<Object> all = new ArrayList<>();
                        if (items != null) {
                            all.addAll(items);
                        }
                        showItems(all);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        } else if (param.nearbyRequester != null) {
            Address point = DepartureHelper.getAddress();
            if (point != null) {
                param.nearbyRequester.request(point, new NearbyDataCallback() {
                    @Override
                    public void onSuccess(Address p, ArrayList<NearbyMarkerData> items) {
                        List<Object> all = new ArrayList<>();
                        if (items != null) {
                            all.addAll(items);
                        }
                        showItems(all);
                    }

                    @Override
                    public void onFail() {
                    }
                });
            }
        }
    }

    private void showItems(List<Object> items) {
        if (left) {
            return;
        }
        removeMarkers();
        for (Object item : items) {
            MarkerOptions options;
            String tag;
            if (item instanceof NearbyMarkerModel) {
                NearbyMarkerModel model = (NearbyMarkerModel) item;
                options = new MarkerOptions().position(model.position).icon(model.icon);
                tag = model.tag;
            } else {
                NearbyMarkerData data = (NearbyMarkerData) item;
                options = new MarkerOptions().position(data.position).icon(data.icon);
                tag = data.tag;
            }
            final Marker marker = map.addMarker(tag, options);
            marker.setVisible(markersShown);
            final Object clicked = item;
            marker.setOnMarkerClickListener(new Map.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker m) {
                    return dispatchClick(m, clicked);
                }
            });
            markers.add(marker);
        }
    }

    private boolean dispatchClick(Marker marker, Object item) {
        BaseMarkerClickListener l = param.markerClickListener;
        if (l instanceof MarkerClickListener && item instanceof NearbyMarkerModel) {
            return ((MarkerClickListener) l).onMarkerClick(marker, (NearbyMarkerModel) item);
        }
        if (l instanceof OnNearbyMarkerClickListener && item instanceof NearbyMarkerData) {
            return ((OnNearbyMarkerClickListener) l).onMarkerClick(marker, (NearbyMarkerData) item);
        }
        return false;
    }

    private void removeMarkers() {
        for (Marker marker : markers) {
            map.remove(marker);
        }
        markers.clear();
    }

    /** Shows the nearby markers again; with reload, first asks the loader anew. */
    public void refresh(boolean reload) {
        showNearbyMarkers(reload);
    }

    /** Shows the nearby markers again; with reload, first asks the loader anew. */
    public void showNearbyMarkers(boolean reload) {
        markersShown = true;
        for (Marker marker : markers) {
            marker.setVisible(true);
        }
        if (reload) {
            load();
        }
    }

    public void hideNearbyMarkers() {
        markersShown = false;
        for (Marker marker : markers) {
            marker.setVisible(false);
        }
    }

    public void showInfoWindow(Marker marker, View view) {
        marker.showInfoWindow(view);
    }

    // ---- camera

    /** Keeps the padding and fits the departure point and the shown markers inside it. */
    public void updatePadding(Padding padding) {
        zoomToPadding(padding);
    }

    /** Keeps the padding and fits the departure point and the shown markers inside it. */
    public void zoomToPadding(Padding padding) {
        this.padding = padding;
        List<LatLng> points = new ArrayList<>();
        LatLng departure = DepartureHelper.getDeparturePoint();
        if (departure != null) {
            points.add(departure);
        }
        for (Marker marker : markers) {
            if (marker.isVisible() && marker.getPosition() != null) {
                points.add(marker.getPosition());
            }
        }
        zoomToPoints(points, padding);
    }

    /** The padding last given to zoomToPadding/updatePadding, or null. */
    public Padding getPadding() {
        return padding;
    }

    public void zoomToRoute(List<LatLng> points, Padding padding) {
        zoomToPoints(points, padding);
    }

    /** Fits the points inside the padding; nothing happens for no points. */
    public void zoomToPoints(List<LatLng> points, Padding padding) {
        if (points == null || points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        Padding p = padding != null ? padding : new Padding();
        map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), p.left, p.right, p.top, p.bottom), 0, null);
    }

    // ---- walking route

    public void drawWalkRoute(WalkRouteParam request) {
        startWalkRoute(request.start, request.end, request.callback);
    }

    public void drawWalkLine(WalkLineParam request) {
        startWalkRoute(request.start, request.end, request.callback);
    }

    private void startWalkRoute(LatLng start, LatLng end, DrawWalkLineCallback callback) {
        removeLine();
        pendingCallback = callback;
    }

    public void finishRouteLoading() {
    }

    /**
     * Answers the waiting walking-route request (as the host route service would): draws the
     * route's line and calls the request's callback. Throws IllegalStateException if none waits.
     */
    public void deliverWalkRoute(NaviRoute route) {
        DrawWalkLineCallback callback = takePending();
        walkLine = map.addLine(WALK_LINE_TAG, new LineOptions().addAll(route.getRoutePoints()));
        callback.onSuccess(route, 0, null);
    }

    /** Fails the waiting walking-route request with the code. Throws IllegalStateException if none waits. */
    public void failWalkRoute(int code) {
        takePending().onFail(code);
    }

    private DrawWalkLineCallback takePending() {
        DrawWalkLineCallback callback = pendingCallback;
        if (callback == null) {
            throw new IllegalStateException("no walking route is waiting");
        }
        pendingCallback = null;
        return callback;
    }

    public void clearWalkRoute() {
        removeLine();
    }

    public void removeWalkLine() {
        removeLine();
    }

    private void removeLine() {
        if (walkLine != null) {
            map.remove(walkLine);
            walkLine = null;
        }
        pendingCallback = null;
    }
}
