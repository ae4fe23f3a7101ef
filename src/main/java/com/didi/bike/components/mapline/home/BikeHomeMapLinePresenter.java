/*
 * Shows nearby bicycles and service regions on the bike home map while the home page is visible.
 * Adding the presenter or returning home sets homeVisible and calls subscribeEvents, which
 * registers the departure, region and login listeners and requests bikes at the current departure
 * point. Leaving home or removal clears the flag and undoes those registrations, which also
 * removes the markers. requestNearbyBikes skips the network when the point is within 20 m of the
 * last requested reference and redraws the cached result instead. A successful response is drawn
 * as tagged markers, published together with a best-view event, and followed by the region
 * polygons.
 */
package com.didi.bike.components.mapline.home;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import com.didi.bike.components.mapline.BikeCommonMapLinePresenter;
import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.bike.htw.biz.event.LatLngEvent;
import com.didi.bike.htw.data.home.BikeInfo;
import com.didi.bike.htw.data.home.NearbyBikes;
import com.didi.bike.htw.data.home.NearbyBikesReq;
import com.didi.bike.htw.data.http.HttpManager;
import com.didi.bike.htw.data.http.base.HttpCallback;
import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.util.CollectionUtil;
import com.didi.ofo.business.model.OfoRedPacket;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.plugin.R;
import com.didi.one.login.store.LoginListeners;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.business.driverservice.util.DistanceUtil;
import com.didi.onecar.util.LogUtil;
import com.didi.onecar.component.mapline.presenter.IMapLineView;
import com.didi.onecar.lib.location.LocationController;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BikeHomeMapLinePresenter extends BikeCommonMapLinePresenter {
    public static final String TAG = "BikeHomeMapLinePresenter";

    /**
     * Each bike marker tag is this prefix plus the bike's index in the response.
     */
    private static final String BICYCLE_MARKER_TAG_PREFIX = "htw_home_bicycle_marker_tag_";
    private static final String REDPACKET_MARKER_TAG_PREFIX = "htw_home_redpacket_marker_tag_";
    /**
     * Used as the full tag, with no index, when removeMarkers deletes the circle marker.
     */
    private static final String CIRCLE_MARKER_TAG_PREFIX = "htw_home_circle_marker_tag_";

    public BikeHomeMapLinePresenter(Context context, BusinessContext bizCtx) {
        super(context, bizCtx);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Reset so that a presenter added again after removal starts out visible and active.
        removed = false;
        homeVisible = true;
        // The departure point must be set before subscribeEvents, because that call requests bikes
        // at these coordinates.
        departureLat = LocationController.getInstance().getLat(mContext);
        departureLng = LocationController.getInstance().getLng(mContext);
        subscribeEvents();
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        homeVisible = true;
        // Resubscribing also re-requests bikes; within 20 m of the reference it only redraws the
        // cached result.
        subscribeEvents();
        showOperateRegion();
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        homeVisible = false;
        ((IMapLineView)mView).clearLines();
        // Lines and regions are cleared here; unsubscribeEvents then removes the bike markers and
        // hides the remaining elements.
        removeRegion();
        unsubscribeEvents();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        removed = true;
        homeVisible = false;
        // The parent chain has already removed the region polygons, so only listeners and markers
        // remain to clear.
        unsubscribeEvents();
    }

    private void subscribeEvents() {
        subscribe("ofo_departure_address_change", departureAddressListener);
        subscribe("ofo_departure_fetch_failed", departureFetchFailedListener);
        subscribe("htw_region_area", regionAreaListener);

        OfoLoginFacade.getInstance().addLoginListener(loginListener);

        ((IMapLineView) mView).showMapElements();
        ((IMapLineView) mView).addMapGestureListener(mapGestureListener);
        setMapPadding();
        requestNearbyBikes(departureLat, departureLng);
    }

    private void unsubscribeEvents() {
        unsubscribe("ofo_departure_address_change", departureAddressListener);
        unsubscribe("ofo_departure_fetch_failed", departureFetchFailedListener);
        unsubscribe("htw_region_area", regionAreaListener);

        OfoLoginFacade.getInstance().removeLoginListener(loginListener);
        removeMarkers();
        ((IMapLineView) mView).hideMapElements();
        ((IMapLineView) mView).removeMapGestureListener(mapGestureListener);
    }

    private void setMapPadding() {
        // Right and bottom margins for the map logo come from dimension resources.
        int right = ResourceUtil.getDimensionPixelSize(mContext, R.dimen.oc_dp_10);
        int bottom = ResourceUtil.getDimensionPixelSize(mContext, R.dimen.oc_dp_32);
        ((IMapLineView) mView).setLogoPosition(Gravity.RIGHT | Gravity.BOTTOM, 0, 0, right, bottom);
    }

    /**
     * Returns true when a network request was sent and false when the cached result was reused or
     * nothing was available.
     */
    private boolean requestNearbyBikes(double lat, double lng) {
        // 此处引入的判断目的是为了减少请求附近车辆数
        if (!isWithinReference(lat, lng)) {
            // The reference point moves before the request completes. If the request then fails or
            // its result is discarded, the reference is cleared so the next call sends a request.
            final LatLng requestedLatLng = new LatLng(lat, lng);
            referenceLatLng = requestedLatLng;

            // 1 请求附近车辆信息
            NearbyBikesReq req = new NearbyBikesReq();
            req.lat = lat;
            req.lng = lng;
            // The city id comes from the location controller, not from the departure-city lookup
            // used for regions.
            req.cityId = LocationController.getCityId(mContext);

            HttpManager.getInstance().performRequest(req, new HttpCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleNearbyBikes((NearbyBikes) result);
                }

                public void handleNearbyBikes(NearbyBikes result) {
                    // Results that arrive after the home page is left are dropped without updating
                    // the cache.
                    if (homeVisible) {
                        nearbyBikes = result;
                        showNearbyBikes(nearbyBikes);

                        // 将请求到的车辆信息发送出去
                        doPublish("htw_home_nearby_bycycles", nearbyBikes);
                        doPublish("htw_home_best_view", buildBestViewEvent(nearbyBikes));

                        showOperateRegion();
                    } else if (referenceLatLng == requestedLatLng) {
                        referenceLatLng = null;
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    if (referenceLatLng == requestedLatLng) {
                        referenceLatLng = null;
                    }
                    // Listeners receive an empty result so they stop showing old bikes, and the
                    // map markers are removed to match.
                    doPublish("htw_home_nearby_bycycles", new NearbyBikes());
                    removeMarkers();

                    if (homeVisible) {
                        showOperateRegion();
                    }
                }
            });

            return true;
        }

        // Within the 20 m radius the last successful result is redrawn and republished; with no
        // cached result nothing happens.
        if (nearbyBikes != null) {
            showNearbyBikes(nearbyBikes);
            doPublish("htw_home_nearby_bycycles", nearbyBikes);
            doPublish("htw_home_best_view", buildBestViewEvent(nearbyBikes));
        }

        return false;
    }

    /**
     * Collects each bike's position into a LatLngEvent; a null result or bike list gives an empty
     * event.
     */
    private LatLngEvent buildBestViewEvent(NearbyBikes result) {
        LatLngEvent event = new LatLngEvent();
        if (result != null && result.bikes != null) {

            LatLng latLng;
            for (BikeInfo itemBike : result.bikes) {
                latLng = new LatLng(itemBike.lat, itemBike.lng);
                event.list.add(latLng);
            }
        }

        return event;
    }

    /**
     * 显示附近车辆信息
     */
    private void showNearbyBikes(NearbyBikes result) {
        // remove the old mark items
        removeMarkers();

        // 2 画出这些车，显示车辆的marker
        List<BikeInfo> bikeInfoList = result.bikes;
        // A null or empty list leaves no bike markers, since the old ones were already removed
        // above.
        if (!CollectionUtil.isEmpty(bikeInfoList)) {
            bicycleMarkerTags.clear();
            int i = 0;
            for (i = 0; i < bikeInfoList.size(); i++) {
                BikeInfo info = bikeInfoList.get(i);
                // E.g. three bikes produce tags ending in _0, _1 and _2, which are recorded so
                // removeMarkers can delete them later.
                String tag = BICYCLE_MARKER_TAG_PREFIX + i;
                addBikeMarker(tag, info);
                bicycleMarkerTags.add(tag);
            }
        }
    }

    private void addBikeMarker(String tag, BikeInfo info) {

        // A null entry gets no marker, but the caller still records its tag.
        if (info != null) {
            // The icon comes from the shared cache or its fallback; zIndex 93 sets the marker's
            // stacking among other map elements.
            MarkerOptions options = new MarkerOptions().icon(getMisIconBitmap()).position(new LatLng(info.lat, info.lng)).zIndex(93);
            ((IMapLineView) mView).addMarker(tag, options);
        }

    }

    private void removeMarkers() {
        if (!CollectionUtil.isEmpty(bicycleMarkerTags)) {
            for (String key : bicycleMarkerTags) {
                ((IMapLineView) mView).removeMarker(key);
            }
            bicycleMarkerTags.clear();
        }

        if (!CollectionUtil.isEmpty(otherMarkerTags)) {
            for (String key : otherMarkerTags) {
                ((IMapLineView) mView).removeMarker(key);
            }
            otherMarkerTags.clear();
        }

        // Red packet entries are cleared together with the markers, so this lookup matches what is
        // on the map.
        redPacketMap.clear();

        ((IMapLineView) mView).removeMarker(CIRCLE_MARKER_TAG_PREFIX);
    }

    private String getStringById(int resId) {
        return ResourceUtil.getString(mContext, resId);
    }

    private boolean isWithinReference(double lat, double lng) {
        LogHelper.d(TAG, "driversValid is called");
        boolean result = false;
        if (referenceLatLng != null) {
            LatLng b = new LatLng(lat, lng);
            // Example: a point 15 m from the reference counts as within and reuses the cache,
            // while 25 m triggers a new request; a null reference is never within.
            double meter = DistanceUtil.getDistance(referenceLatLng, b);

            LogUtil.log(TAG, "meter is ===" + meter + "a.lat " + referenceLatLng.latitude + "a.lng " + referenceLatLng.longitude + "b.lag " + b.latitude + "b.lng " + b.longitude);

            if (meter < 20.0) {
                result = true;
            }
        }

        return result;
    }

    private NearbyBikes nearbyBikes;
    /**
     * Point of the last request sent; null forces the next requestNearbyBikes call to go to the
     * network.
     */
    private LatLng referenceLatLng;

    private List<String> bicycleMarkerTags = new ArrayList<>();
    private List<String> otherMarkerTags = new ArrayList<>();
    private java.util.Map<LatLng, OfoRedPacket> redPacketMap = new HashMap<>();

    private boolean removed = false;
    /**
     * True from entering the home page until leaving it or removal; it gates the drawing of
     * asynchronous results.
     */
    private boolean homeVisible = false;

    private boolean singleTapPending;
    /**
     * Last known departure point, reused when the login listener re-requests bikes.
     */
    private double departureLat;
    private double departureLng;

    private LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {
        @Override
        public void onSucc() {
            // Clearing the reference forces a fresh request after login, even if the departure
            // point has not moved.
            referenceLatLng = null;
            requestNearbyBikes(departureLat, departureLng);
        }

        @Override
        public void onFail() {
        }
    };

    /**
     * Every callback returns false, so no gesture is consumed; only the single-tap handler changes
     * state.
     */
    private Map.OnMapGestureListener mapGestureListener = new Map.OnMapGestureListener() {
        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            if (singleTapPending) {
                singleTapPending = false;
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {
        }
    };

    private BaseEventPublisher.OnEventListener<DepartureAddress> departureAddressListener = new BaseEventPublisher.OnEventListener<DepartureAddress>() {
        @Override
        public void onEvent(String key, DepartureAddress value) {
            ((IMapLineView) mView).reset();
            // The view is reset on every address change; a null address stops there without a new
            // request.
            if (value != null && value.getAddress() != null) {
                departureLat = value.getAddress().getLatitude();
                departureLng = value.getAddress().getLongitude();
                requestNearbyBikes(departureLat, departureLng);
            }
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> departureFetchFailedListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            ((IMapLineView) mView).reset();
            // Without a departure point the bike markers are cleared, but the cached result and
            // the reference remain.
            removeMarkers();
        }
    };
    /**
     * 服务区域
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> regionAreaListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent src) {
            // Redraws the regions on demand, replacing the existing polygons when a non-empty
            // region list is found.
            showOperateRegion();
        }
    };
}
