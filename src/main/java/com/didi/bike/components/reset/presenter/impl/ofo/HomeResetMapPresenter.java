/*
 * Drives the home page map view. Listeners for padding, point lists and best-view events are
 * subscribed on add and on returning home, and removed on leaving home and on removal, so these
 * events reach the map only while home is shown. refreshBestView centers on the stored departure,
 * falling back to the current location, or, when asked, on the current location with the
 * my-location marker. The two point listeners replace the best-view points with the received list,
 * and only the htw_home_best_view event also centers on the departure.
 */
package com.didi.bike.components.reset.presenter.impl.ofo;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.htw.biz.event.LatLngEvent;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.CollectionUtil;
import com.didi.ofo.business.model.OfoBicycle;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.component.lockscreen.model.MapPadding;
import com.didi.onecar.component.resetmap.model.BestViewEvent;
import com.didi.onecar.component.resetmap.presenter.impl.BaseResetMapPresenter;
import com.didi.onecar.lib.location.LocationController;
import com.didi.onecar.utils.MapUtil;
import com.didi.sdk.map.mapbusiness.departure.DepartureLocationStore;

import java.util.ArrayList;
import java.util.List;

public class HomeResetMapPresenter extends BaseResetMapPresenter {
    /**
     * Applies padding only for its own key and a non-null value.
     */
    private BaseEventPublisher.OnEventListener<MapPadding.Padding> paddingListener = new BaseEventPublisher.OnEventListener<MapPadding.Padding>() {
        @Override
        public void onEvent(String key, MapPadding.Padding value) {
            if ("ofo_home_map_refresh_padding".equals(key) && value != null) {
                setPadding(value);
            }
        }
    };
    /**
     * Points from this event are framed with the departure as center.
     */
    private BaseEventPublisher.OnEventListener<LatLngEvent> bestViewListener = new BaseEventPublisher.OnEventListener<LatLngEvent>() {
        @Override
        public void onEvent(String key, LatLngEvent value) {
            if (value != null) {
                showBestViewPoints(value.list);
            }
        }
    };
    /**
     * Points from this event are framed without a fixed center.
     */
    private BaseEventPublisher.OnEventListener<BestViewEvent> includesBestViewListener = new BaseEventPublisher.OnEventListener<BestViewEvent>() {
        @Override
        public void onEvent(String key, BestViewEvent value) {
            showPoints(value.points, false);
        }
    };

    public HomeResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        subscribeListeners();
    }

    @Override
    protected void onBackHome(Bundle intent) {
        super.onBackHome(intent);
        // Re-subscribes because onLeaveHome removed the listeners; the subscribe and unsubscribe
        // calls must stay balanced.
        subscribeListeners();
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        unsubscribeListeners();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribeListeners();
    }

    private void subscribeListeners() {
        registerBestViewListener();
        subscribe("ofo_home_map_refresh_padding", paddingListener);
        subscribe("htw_home_best_view", bestViewListener);
        subscribe("ofo_home_includes_best_view_refresh", includesBestViewListener);
    }

    private void unsubscribeListeners() {
        unRegisterBestViewListener();
        unsubscribe("ofo_home_map_refresh_padding", paddingListener);
        unsubscribe("htw_home_best_view", bestViewListener);
        unsubscribe("ofo_home_includes_best_view_refresh", includesBestViewListener);
    }

    @Override
    protected boolean isReSubscribe() {
        return true;
    }

    @Override
    public boolean useMapFlow() {
        return false;
    }

    @Override
    protected void refreshBestView(boolean showCurLoc) {
        mModel.bestViewElements.clear();
        // keepCenter is set on every path that publishes from this presenter.
        mModel.keepCenter = true;

        // When false, the view centers on the stored departure or, if none is stored, on the
        // device location, and the marker is hidden. When true, it centers on the device location
        // and shows the marker.
        if (!showCurLoc) {
            LatLng departure = DepartureLocationStore.getInstance().getDepartureLatLng();
            if (departure == null) {
                departure = LocationController.getInstance().getCurrentLatLng(mContext);
            }

            mModel.centerPoint = departure;
            mModel.showMyLocation = false;
        } else {
            LatLng latLng = LocationController.getInstance().getCurrentLatLng(mContext);
            mModel.centerPoint = latLng;
            mModel.showMyLocation = true;
        }

        doPublishBestView();
    }

    private void showBestViewPoints(List<LatLng> bestPoints) {
        showPoints(bestPoints, true);
    }

    private void showPoints(List<LatLng> bestPoints, boolean departure) {
        // A null or empty list is ignored, leaving the previous view.
        if (CollectionUtil.isEmpty(bestPoints)) {
            return;
        }

        // Also skipped while no start marker is on the map.
        if (MapUtil.getStartMarker(mContext) == null) {
            return;
        }
        LatLng centerPoint = null;
        // For the includes event departure is false, so centerPoint becomes null and the framing
        // rests on the points alone.
        if (departure) {
            centerPoint = DepartureLocationStore.getInstance().getDepartureLatLng();
            if (centerPoint == null) {
                centerPoint = LocationController.getInstance().getCurrentLatLng(mContext);
            }
        }

        mModel.centerPoint = centerPoint;
        mModel.keepCenter = true;
        mModel.showMyLocation = false;
        mModel.bestViewElements.clear();
        // The points are replaced, not merged, so each event defines the whole framed set.
        mModel.bestViewPoints.clear();
        mModel.bestViewPoints.addAll(bestPoints);

        doPublishBestView();
    }

    /**
     * Maps each bicycle to its lat/lng; a null or empty input returns an empty list.
     */
    private List<LatLng> convertBicycles(List<OfoBicycle> bicycles) {
        List<LatLng> points = new ArrayList<LatLng>();
        if (!CollectionUtil.isEmpty(bicycles)) {
            for (OfoBicycle bicycle : bicycles) {
                points.add(new LatLng(bicycle.lat, bicycle.lng));
            }
        }
        return points;
    }
}
