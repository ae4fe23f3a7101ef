package com.didi.onecar.component.mapline.impl;

import android.content.Context;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.navigation.DidiNavigation;
import com.didi.sdk.map.walknavi.DrawWalkLineCallback;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in for the host app's map line layer (host renderer); not part of the plug-in. The markers
 * and circles it is given go on the host's map (when it has one) under their tags; it also keeps
 * them by tag, with the start/end points, the gesture listeners and the attach/start/marker state,
 * so a test can read back what the plug-in set.
 * A walk line request is dropped; with no route service here its callback is never called.
 */
public class MapLineView2 implements com.didi.onecar.component.mapline.base.IMapLineView,
        com.didi.onecar.component.mapline.presenter.IMapLineView,
        com.didi.onecar.component.mapline.view.IMapLineView {
    private final View mView;
    public LatLng startPoint;
    public String startName;
    public LatLng endPoint;
    public String endName;
    public boolean markersShown;
    public boolean attached;
    public boolean started;
    private final java.util.Map<String, Object> mElements = new LinkedHashMap<>();
    private final List<Map.OnMapGestureListener> mGestureListeners = new ArrayList<>();
    private final Map mMap;

    public MapLineView2(Context context) {
        this(context, null);
    }

    /** A layer drawing on the host's map (null: on no map). */
    public MapLineView2(Context context, Map map) {
        mView = new View(context);
        mMap = map;
    }

    /** Takes the element under tag off this layer and the map. */
    private void drop(String tag) {
        if (mElements.remove(tag) != null && mMap != null) {
            mMap.removeElementGroupByTag(tag);
        }
    }

    private void dropAll() {
        for (String tag : new ArrayList<>(mElements.keySet())) {
            drop(tag);
        }
    }

    @Override
    public View getView() {
        return mView;
    }

    public void setLogoLayout(int gravity, int left, int top, int right, int bottom) {
    }

    @Override
    public void showStartMarker(LatLng point, String name, int style) {
        addStartMarker(point, name, style);
        markersShown = true;
    }

    @Override
    public void showEndMarker(LatLng point, String name, int style) {
        addEndMarker(point, name, style);
        markersShown = true;
    }

    @Override
    public void addStartMarker(LatLng point, String name, int style) {
        startPoint = point;
        startName = name;
    }

    @Override
    public void addStartMarker(LatLng point, String name, boolean defaultStyle) {
        addStartMarker(point, name, 0);
    }

    @Override
    public void addEndMarker(LatLng point, String name, int style) {
        endPoint = point;
        endName = name;
    }

    @Override
    public void addEndMarker(LatLng point, String name, boolean defaultStyle) {
        addEndMarker(point, name, 0);
    }

    @Override
    public void showMarkers() {
        markersShown = true;
    }

    @Override
    public void clearMarkers(boolean includeStartEnd) {
        dropAll();
        if (includeStartEnd) {
            removeStartEndMarkers();
        }
    }

    @Override
    public void clearLine() {
    }

    @Override
    public void clearLines() {
        clearLine();
    }

    @Override
    public void clearAll() {
        clearMarkers(true);
        clearLine();
    }

    @Override
    public void doBestView() {
    }

    @Override
    public void updateBestView() {
    }

    @Override
    public void addMarker(String tag, MarkerOptions options) {
        drop(tag);
        mElements.put(tag, options);
        if (mMap != null) {
            mMap.addMarker(tag, options);
        }
    }

    @Override
    public void removeMarker(String tag) {
        drop(tag);
    }

    @Override
    public void removeStartEndMarkers() {
        startPoint = null;
        startName = null;
        endPoint = null;
        endName = null;
    }

    @Override
    public void addMapGestureListener(Map.OnMapGestureListener listener) {
        if (listener != null && !mGestureListeners.contains(listener)) {
            mGestureListeners.add(listener);
        }
    }

    @Override
    public void removeMapGestureListener(Map.OnMapGestureListener listener) {
        mGestureListeners.remove(listener);
    }

    public List<Map.OnMapGestureListener> getMapGestureListeners() {
        return new ArrayList<>(mGestureListeners);
    }

    @Override
    public void showMapElements() {
    }

    @Override
    public void hideMapElements() {
    }

    @Override
    public void release(boolean all) {
        dropAll();
        if (all) {
            removeStartEndMarkers();
            mGestureListeners.clear();
        }
    }

    @Override
    public void setLogoPosition(int gravity, int left, int top, int right, int bottom) {
        setLogoLayout(gravity, left, top, right, bottom);
    }

    @Override
    public void reset() {
    }

    @Override
    public void onLeaveHome() {
    }

    @Override
    public void attach() {
        attached = true;
    }

    @Override
    public void detach() {
        attached = false;
    }

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void stop() {
        started = false;
    }

    @Override
    public void setOperateRegionLayout(int gravity, int left, int top, int right, int bottom) {
    }

    @Override
    public void setMarkerClickListener(String tag, Map.OnMarkerClickListener listener) {
    }

    @Override
    public void setOnMarkerClickListener(String tag, Map.OnMarkerClickListener listener) {
        setMarkerClickListener(tag, listener);
    }

    @Override
    public void removeElement(String tag) {
        removeMarker(tag);
    }

    @Override
    public void remove(String tag) {
        removeMarker(tag);
    }

    @Override
    public void onDepartureUpdated() {
    }

    @Override
    public void addCircle(String tag, CircleOptions options) {
        drop(tag);
        mElements.put(tag, options);
        if (mMap != null) {
            mMap.addCircle(tag, options);
        }
    }

    @Override
    public void setGravityAndMargins(int gravity, int left, int top, int right, int bottom) {
        setLogoLayout(gravity, left, top, right, bottom);
    }

    @Override
    public void setAlignment(int gravity, int left, int top, int right, int bottom) {
        setLogoLayout(gravity, left, top, right, bottom);
    }

    @Override
    public void updateLayout(int gravity, int left, int top, int right, int bottom) {
        setLogoLayout(gravity, left, top, right, bottom);
    }

    @Override
    public void removeWalkLine() {
    }

    @Override
    public void drawWalkLine(DidiNavigation.RouteSearchOptions options, ReverseParam reverseParam,
                             DrawWalkLineCallback callback) {
    }
}
