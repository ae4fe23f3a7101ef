/*
 * Keeps the home map centred on the departure point or the device location, and fits it to points
 * pushed through the event center. Three listeners are subscribed in onCreate and onResume and
 * removed in onPause and onDestroy. They handle padding updates, nearby-bicycle lists and
 * best-view refresh requests. The bicycle path and the best-view path both go through
 * fitMapToPoints, which rewrites the shared bestViewModel before calling doBestView. refreshMap
 * also overwrites that model, so whichever path runs last decides the view.
 */
package com.didi.ofo.component.reset.presenter.impl.ofo;

import android.content.Context;
import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.CollectionUtil;
import com.didi.ofo.business.model.OfoBicycle;
import com.didi.ofo.business.model.OfoNearByBicycles;
import com.didi.onecar.base.EventCenter;
import com.didi.onecar.component.lockscreen.model.MapPaddingInfo;
import com.didi.onecar.component.resetmap.presenter.impl.BaseResetMapPresenter;
import com.didi.onecar.utils.MapUtil;
import com.didi.sdk.map.mapbusiness.departure.DepartureLocationStore;

import java.util.ArrayList;
import java.util.List;

public class OfoHomeResetMapPresenter extends BaseResetMapPresenter {
    /**
     * Reacts only to its own key with non-null padding, and passes the padding on to
     * updatePadding.
     */
    private EventCenter.OnEventListener<MapPaddingInfo.Padding> refreshPaddingListener = new EventCenter.OnEventListener<MapPaddingInfo.Padding>() {
        @Override
        public void onEvent(String key, MapPaddingInfo.Padding data) {
            if ("ofo_home_map_refresh_padding".equals(key) && data != null) {
                updatePadding(data);
            }
        }
    };
    /**
     * Ignores null messages, other keys and empty bicycle lists, so a refresh with no bicycles
     * leaves the current view in place.
     */
    private EventCenter.OnEventListener<OfoNearByBicycles> nearByBicyclesListener = new EventCenter.OnEventListener<OfoNearByBicycles>() {
        @Override
        public void onEvent(String key, OfoNearByBicycles message) {
            if (message != null) {
                if ("ofo_home_nearby_bycycles".equals(key)) {
                    if (!CollectionUtil.isEmpty(message.bicycles)) {
                        showRoutes(toLatLngList(message.bicycles));
                    }
                }
            }
        }
    };
    /**
     * Fits to the event's points with allowZoomToLevel false, so no center is set and the view is
     * framed by the points alone.
     */
    private EventCenter.OnEventListener<com.didi.onecar.component.resetmap.model.BestViewRefreshEvent> bestViewListener = new EventCenter.OnEventListener<com.didi.onecar.component.resetmap.model.BestViewRefreshEvent>() {
        @Override
        public void onEvent(String key, com.didi.onecar.component.resetmap.model.BestViewRefreshEvent message) {
            fitMapToPoints(message.points, false);
        }
    };

    public OfoHomeResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        bindListeners();
    }

    @Override
    protected void onResume(Bundle bundle) {
        super.onResume(bundle);
        // Rebinding on every resume restores the listeners that onPause removed.
        bindListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unbindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindListeners();
    }

    private void bindListeners() {
        subscribe("ofo_home_map_refresh_padding", refreshPaddingListener);
        subscribe("ofo_home_nearby_bycycles", nearByBicyclesListener);
        subscribe("ofo_home_includes_best_view_refresh", bestViewListener);
    }

    private void unbindListeners() {
        unsubscribe("ofo_home_map_refresh_padding", refreshPaddingListener);
        unsubscribe("ofo_home_nearby_bycycles", nearByBicyclesListener);
        unsubscribe("ofo_home_includes_best_view_refresh", bestViewListener);
    }

    @Override
    protected void refreshMap(boolean hasSelectRoute) {
        bestViewModel.includeElements.clear();
        bestViewModel.adjustZoom = true;
        if (!hasSelectRoute) {
            LatLng departureLatLng = DepartureLocationStore.getInstance().getDepartureLatLng();
            if (departureLatLng == null) {
                departureLatLng = com.didi.onecar.lib.location.LocationController.getInstance().getLatLng(context);
            }
            bestViewModel.center = departureLatLng;
            bestViewModel.resetToMyLocation = false;
        } else {
            LatLng latLng = com.didi.onecar.lib.location.LocationController.getInstance().getLatLng(context);
            bestViewModel.center = latLng;
            bestViewModel.resetToMyLocation = true;
        }
        doBestView();
    }

    @Override
    protected boolean isBestViewEnabled() {
        // Returns true, so best-view fitting is always enabled for this presenter.
        return true;
    }

    private void showRoutes(List<LatLng> latLngs) {
        // Bicycle lists fit with zoom-to-level allowed, which centres the map on the departure
        // point.
        fitMapToPoints(latLngs, true);
    }

    private void fitMapToPoints(List<LatLng> latLngs, boolean allowZoomToLevel) {
        // Does nothing when the list is null or empty, or when MapUtil finds no map for the
        // context.
        if (!CollectionUtil.isEmpty(latLngs) && MapUtil.getMap(context) != null) {
            LatLng centerPoint = null;
            // Only when allowZoomToLevel is true does the center become the departure point
            // (falling back to the device location); otherwise the center is null.
            if (allowZoomToLevel) {
                centerPoint = DepartureLocationStore.getInstance().getDepartureLatLng();
                if (centerPoint == null) {
                    centerPoint = com.didi.onecar.lib.location.LocationController.getInstance().getLatLng(context);
                }
            }
            bestViewModel.center = centerPoint;
            bestViewModel.adjustZoom = true;
            bestViewModel.resetToMyLocation = false;
            // Earlier includes are cleared so the view frames exactly the given points.
            bestViewModel.includeElements.clear();
            bestViewModel.includePoints.clear();

            bestViewModel.includePoints.addAll(latLngs);

            doBestView();
        }
    }

    /**
     * A null or empty list gives an empty result; each bicycle's lat and lng become one point, in
     * order.
     */
    private List<LatLng> toLatLngList(List<OfoBicycle> bicycles) {
        List<LatLng> latLngs = new ArrayList<LatLng>();
        if (!CollectionUtil.isEmpty(bicycles)) {
            for (OfoBicycle bicycle : bicycles) {
                latLngs.add(new LatLng(bicycle.lat, bicycle.lng));
            }
        }
        return latLngs;
    }
}
