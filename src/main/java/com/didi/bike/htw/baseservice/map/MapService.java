/*
 * Map layer used by the screens. It reads the current and departure locations and draws or clears
 * markers, regions, route lines and walking navigation. It fits the camera to a BestViewModel and
 * passes map clicks and location changes to registered listeners. Markers come from a
 * MarkerAdapter, which supplies each item's position, tag, z-index, icons and info windows.
 */
package com.didi.bike.htw.baseservice.map;

import android.support.annotation.NonNull;
import android.view.View;

import com.didi.bike.htw.baseservice.Service;
import com.didi.bike.htw.baseservice.map.base.BHLatLng;
import com.didi.bike.htw.baseservice.map.base.LocationChangeListener;
import com.didi.bike.htw.baseservice.map.base.LocationInfo;
import com.didi.bike.htw.baseservice.map.base.MapClickListener;
import com.didi.bike.htw.baseservice.map.bestview.BestViewModel;
import com.didi.bike.htw.baseservice.map.markers.MarkerAdapter;
import com.didi.bike.htw.baseservice.map.walkNavi.WalkNaviListener;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;
import java.util.List;

public interface MapService extends Service {

    /**
     * Tag and key strings that name the groups of map elements, so a group can be shown or removed
     * by name.
     */
    String TAG_SEARCH_START = "tag_search_start";
    String TAG_NEARBY_BIKE = "tag_nearby_bike";
    String TAG_NEARBY_PARKING = "tag_nearby_parking";
    String TAG_RIDING_BIKE = "tag_riding_bike";
    String TAG_REGION = "tag_region";
    String KEY_CITY_ID = "key_city_id";
    String TAG_PAYMENT_START = "tag_payment_start";
    String TAG_PAYMENT_END = "tag_payment_end";

    /**
     * Declared non-null, so callers test LocationInfo.isValid() rather than null to find out
     * whether a position is known.
     */
    @NonNull
    LocationInfo getLocationInfo();

    @NonNull
    LocationInfo getDepartureInfo();

    /**
     * The isClearMap flag is passed together with the listener when it is registered.
     */
    void setOnMapClickListener(MapClickListener mapClickListener, boolean isClearMap);

    void removeMapClickListener();

    void removeMarkers();

    /**
     * Each array element holds the points of one region, and all regions are drawn with the given
     * stroke and fill colors under the tag.
     */
    void showRegion(BusinessContext businessContext, String tag, ArrayList<BHLatLng[]> regions, int strokeColor, int fillColor);

    void hideRegion(BusinessContext businessContext);

    void showMarkers(MarkerAdapter markerAdapter);

    /**
     * Single markers are removed on their own through removeSingleMarkers or
     * removeSingleMarkerByTag, apart from the set shown by showMarkers.
     */
    void showSingleMarkers(MarkerAdapter markerAdapter);

    void removeSingleMarkers();

    void removeAllMapElements();

    void removeSearchMapElements();

    void removeDepartureMarker();

    void removeDepartureMarkerBubble();

    void showLocationMarker();

    void removeLocationMarker();

    void hideLocationMarker();

    void removeSingleMarkerByTag(String tag);

    void addRouterLine(List<BHLatLng> points);

    /**
     * The listener is told the distance as an int once walking navigation succeeds.
     */
    void addWalkNavi(BHLatLng start, BHLatLng end, WalkNaviListener walkNaviListener);

    void hideWalkNavi();

    void addLocationChangeListener(LocationChangeListener locationChangeListener);

    void removeLocationChangeListener();

    void refreshBestView(BestViewModel bestViewModel);

    void showDepartureMarker();

    void showDepartureMarkerBubble(View bubbleView);


}
