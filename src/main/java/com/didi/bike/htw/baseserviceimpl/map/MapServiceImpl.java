/*
 * Implements only the region-drawing and location parts of the map service; the marker,
 * navigation, listener and element-removal methods have empty bodies, and getDepartureInfo returns
 * null. Region polygons live in polygonsByTag, keyed by the caller's tag. showRegion builds,
 * re-adds or removes a tag's polygons depending on whether coordinates are given and whether the
 * tag is already known. hideRegion removes every stored polygon and empties the table.
 * getLocationInfo reads the last known fix through the context stored by attachContext, so
 * attachContext must run first.
 */
package com.didi.bike.htw.baseserviceimpl.map;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.bike.htw.baseservice.map.MapService;
import com.didi.bike.htw.baseservice.map.base.BHLatLng;
import com.didi.bike.htw.baseservice.map.base.LocationChangeListener;
import com.didi.bike.htw.baseservice.map.base.LocationInfo;
import com.didi.bike.htw.baseservice.map.base.MapClickListener;
import com.didi.bike.htw.baseservice.map.bestview.BestViewModel;
import com.didi.bike.htw.baseservice.map.markers.MarkerAdapter;
import com.didi.bike.htw.baseservice.map.walkNavi.WalkNaviListener;
import com.didi.bike.htw.utils.PixUtil;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Polygon;
import com.didi.common.map.model.PolygonOptions;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.map.Location;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ServiceProvider(MapService.class)
public class MapServiceImpl implements MapService {

    private static final String TAG = "MapServiceImpl";
    private Context context;

    /**
     * Maps a tag to the polygons added for it; a list can be empty when every ring had fewer than
     * three points. The map object itself comes from each call's BusinessContext.
     */
    private HashMap<String, ArrayList<Polygon>> polygonsByTag = new HashMap<>();

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }

    @Override
    public void showLocationMarker() {

    }

    @Override
    public void removeLocationMarker() {

    }

    @Override
    public void hideLocationMarker() {

    }

    @Override
    public void showDepartureMarker() {

    }

    @Override
    public void showDepartureMarkerBubble(View view) {

    }

    @Override
    public void removeDepartureMarker() {

    }

    @Override
    public void removeDepartureMarkerBubble() {

    }

    @Override
    public void showMarkers(MarkerAdapter markerAdapter) {

    }

    @Override
    public void showSingleMarkers(MarkerAdapter markerAdapter) {

    }

    @Override
    public void removeMarkers() {

    }

    @Override
    public void removeSingleMarkerByTag(String s) {

    }

    @Override
    public void removeSingleMarkers() {

    }

    @Override
    public void refreshBestView(BestViewModel bestViewModel) {

    }

    @Override
    public void addWalkNavi(BHLatLng start, BHLatLng end, WalkNaviListener walkNaviListener) {

    }

    @Override
    public void addRouterLine(List<BHLatLng> list) {

    }

    @Override
    public void hideWalkNavi() {

    }

    @Override
    public void setOnMapClickListener(MapClickListener mapClickListener, boolean hasInfoWindowClickAction) {

    }

    @Override
    public void removeMapClickListener() {

    }

    @Override
    public void removeAllMapElements() {

    }

    @Override
    public void removeSearchMapElements() {

    }

    @NonNull
    @Override
    public LocationInfo getDepartureInfo() {
        return null;
    }

    @NonNull
    @Override
    public LocationInfo getLocationInfo() {
        // If there is no last known fix, lat and lng keep LocationInfo's defaults, so callers get
        // an object but cannot tell a missing fix from those values.
        LocationInfo locationInfo = new LocationInfo();
        DIDILocation location = Location.getLastKnownLocation(context);
        if (location != null) {
            locationInfo.lat = location.getLatitude();
            locationInfo.lng = location.getLongitude();
        }
        return locationInfo;
    }

    @Override
    public void addLocationChangeListener(LocationChangeListener locationChangeListener) {

    }

    @Override
    public void removeLocationChangeListener() {

    }

    @Override
    public void showRegion(BusinessContext businessContext, String tag, ArrayList<BHLatLng[]> regionLatlngs, int fillColor, int lineColor) {
        // With coordinates, a known tag re-adds its hidden polygons and a new tag builds fresh
        // ones; with null or empty coordinates, a known tag is removed, and an unknown tag does
        // nothing.
        if (regionLatlngs != null && regionLatlngs.size() > 0) {
            LogHelper.d(TAG, "contains key =" + polygonsByTag.containsKey(tag) + "tag is =" + tag);
            // For a known tag, the new coordinates and colors are ignored: only polygons reporting
            // not visible are re-added from their own stored options, and the new map object
            // replaces the list entry.
            if (polygonsByTag.containsKey(tag)) {//polygon已经存在则不再构建
                ArrayList<Polygon> polygons = polygonsByTag.get(tag);
                if (polygons != null && polygons.size() > 0) {
                    for (int i = 0; i < polygons.size(); i++) {
                        Polygon polygon = polygons.get(i);
                        if (!polygon.isVisible()) {
                            polygons.set(i, businessContext.getMap().addPolygon(polygon.getOptions()));
                        }
                    }
                }
            } else {
                ArrayList<Polygon> polygons = new ArrayList<>();
                for (BHLatLng[] bhLatLngs : regionLatlngs) {
                    // Rings with fewer than three points cannot form a polygon and are skipped;
                    // for example, rings of 4 and 2 points yield one polygon.
                    if (bhLatLngs == null || bhLatLngs.length < 3) {
                        continue;
                    }
                    PolygonOptions polygonOptions = new PolygonOptions();
                    for (BHLatLng latLng : bhLatLngs) {
                        polygonOptions.add(new LatLng(latLng.latitude, latLng.longitude));
                    }
                    // fillColor and lineColor are color resource ids resolved through the context,
                    // not ARGB values; the stroke is 1.5 dp converted to pixels.
                    polygonOptions.fillColor(context.getResources().getColor(fillColor));
                    polygonOptions.strokeColor(context.getResources().getColor(lineColor));
                    polygonOptions.strokeWidth(PixUtil.dip2px(context, 1.5f));
                    polygonOptions.geodesic(true);
                    polygons.add(businessContext.getMap().addPolygon(polygonOptions));
                }
                // The list is stored even when empty, so a later call with this tag takes the
                // known-tag branch and builds nothing new.
                polygonsByTag.put(tag, polygons);
            }
        } else if (polygonsByTag.containsKey(tag)) {
            LogHelper.d(TAG, "remove polygon tag =" + tag);
            ArrayList<Polygon> polygons = polygonsByTag.get(tag);
            if (polygons != null && polygons.size() > 0) {
                for (Polygon polygon : polygons) {
                    businessContext.getMap().remove(polygon);
                }
            }
            // Dropping the key lets a later call with coordinates rebuild this tag from scratch.
            polygonsByTag.remove(tag);//polygon不存在则一处之前的
        }
    }

    @Override
    public void hideRegion(BusinessContext businessContext) {
        // The table is cleared only after the loop, so the key set is not modified while it is
        // iterated; polygons skipped because the map is null are still forgotten.
        for (String tag : polygonsByTag.keySet()) {
            LogHelper.d(TAG, "remove polygon tag =" + tag);
            ArrayList<Polygon> polygons = polygonsByTag.get(tag);
            if (polygons != null && polygons.size() > 0) {
                for (Polygon polygon : polygons) {
                    if (businessContext.getMap() != null && polygon != null) {
                        businessContext.getMap().remove(polygon);
                    }
                }
            }
        }
        polygonsByTag.clear();
    }
}
