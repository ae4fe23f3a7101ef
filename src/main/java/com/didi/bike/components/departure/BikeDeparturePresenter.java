/*
 * Drives the map departure pin and the bottom tip that says whether bikes are nearby, reacting to
 * page lifecycle and published events. showDeparture and hideDeparture set departureShowing and
 * subscribe or unsubscribe the two nearby-bike listeners, so count events only update the tip
 * while the pin is meant to be shown. The "ofo_departure_show" and "ofo_departure_hide" events
 * route into those same two methods; they are subscribed in onAdd and onBackHome and dropped in
 * onLeaveHome and onRemove. The paused, atHome and pendingShow flags gate showNearbyIfReady, which
 * on resume re-shows the pin and the last stored count when a show was left pending.
 */
package com.didi.bike.components.departure;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.bike.htw.biz.apollo.BikeApollo;
import com.didi.bike.htw.biz.apollo.feature.BikeOpenApolloFeature;
import com.didi.bike.htw.data.cityconfig.CityConfigManager;
import com.didi.bike.htw.data.home.BikeOperateRegionManager;
import com.didi.bike.htw.data.home.NearbyBikes;
import com.didi.ofo.business.model.OfoNearByBicycles;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.utils.RichTextBuilder;
import com.didi.onecar.utils.TextUtil;
import com.didi.onecar.component.departure.presenter.AbsDeparturePresenter;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress;

public class BikeDeparturePresenter extends AbsDeparturePresenter {
    /**
     * Ignores null data and any tag other than the ofo one, then stores the total so
     * showNearbyIfReady can replay it. showNearbyCount only checks for zero, so a total of 3 and a
     * total of 30 produce the same label text.
     */
    private BaseEventPublisher.OnEventListener<OfoNearByBicycles> ofoNearbyListener = new BaseEventPublisher.OnEventListener<OfoNearByBicycles>() {
        @Override
        public void onEvent(String tag, OfoNearByBicycles data) {
            if ((data == null) || (!"ofo_home_nearby_bycycles".equals(tag))) {
                return;
            }
            nearbyBikeCount = data.total;
            showNearbyCount(data.total);
        }
    };

    /**
     * Uses the list size as the count, and treats null data or a null list as zero. Unlike the ofo
     * listener, it leaves nearbyBikeCount unchanged.
     */
    private BaseEventPublisher.OnEventListener<NearbyBikes> htwNearbyListener = new BaseEventPublisher.OnEventListener<NearbyBikes>() {
        @Override
        public void onEvent(String tag, NearbyBikes data) {
            if (!"htw_home_nearby_bycycles".equals(tag)) {
                return;
            }
            if (data == null || data.bikes == null) {
                showNearbyCount(0);
            } else {
                showNearbyCount(data.bikes.size());
            }
        }
    };

    /**
     * Any tag other than "ofo_departure_show" hides the pin, which is how the "ofo_departure_hide"
     * subscription takes effect through this one listener.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> departureVisibilityListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String tag, BaseEventPublisher.NullEvent data) {
            if (TextUtil.isEqual(tag, "ofo_departure_show")) {
                showDeparture();
            } else {
                hideDeparture();
            }
        }
    };

    /**
     * Last total received from an ofo nearby event; starts at 0 and is not reset by showDeparture
     * or onFetchFailed.
     */
    private int nearbyBikeCount = 0;

    private boolean departureShowing = false;
    private boolean atHome = true;
    private boolean paused = false;
    /**
     * Set by showNearbyIfReady when the pin is showing but the page is paused, and cleared in
     * onPageResume before the replay.
     */
    private boolean pendingShow = false;

    public BikeDeparturePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        mView.setEnabled(false);
        showDeparture();

        // Both tags share one listener, which tells them apart by tag.
        subscribe("ofo_departure_show", departureVisibilityListener);
        subscribe("ofo_departure_hide", departureVisibilityListener);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        paused = false;
        // The pending replay is only consumed while at home; away from home the flag stays set
        // until a later resume at home.
        if (atHome && pendingShow) {
            pendingShow = false;
            showNearbyIfReady();
        }
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        paused = true;
    }

    private void showNearbyIfReady() {
        // Showing and not paused redraws the pin and the stored count, showing but paused defers
        // via pendingShow, and a hidden pin does nothing.
        if (departureShowing && !paused) {
            mView.showPin(true);
            showNearbyCount(nearbyBikeCount);
        } else if (departureShowing) {
            pendingShow = true;
        }
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);

        atHome = true;
        showDeparture();

        // Restores the visibility subscriptions that onLeaveHome removed.
        subscribe("ofo_departure_show", departureVisibilityListener);
        subscribe("ofo_departure_hide", departureVisibilityListener);
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();

        atHome = false;
        // Hiding also unsubscribes the nearby listeners, so count events published while away from
        // home do not touch the tip.
        hideDeparture();

        unsubscribe("ofo_departure_show", departureVisibilityListener);
        unsubscribe("ofo_departure_hide", departureVisibilityListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        hideDeparture();
        unsubscribe("ofo_departure_show", departureVisibilityListener);
        unsubscribe("ofo_departure_hide", departureVisibilityListener);
    }

    protected void onDepartureStart() {

    }

    protected void onDepartureStop() {

    }

    protected void publishStartDragging() {
        doPublish("ofo_departure_start_dragging");
    }

    protected void showLoading() {
        doPublish("ofo_departure_loading");

        // 正在查询单车位置...
        RichTextBuilder loading = new RichTextBuilder(mContext);
        loading.append(R.string.ofo_map_nearby_loading_bicycle,
                R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        // The same built loading text is passed for both arguments of showLoadingTip.
        mView.showLoadingTip(loading.build().toString(), loading.build().toString());
    }

    protected void publishAddressChange(DepartureAddress address) {
        doPublish("ofo_departure_address_change", address);
    }

    protected void onFetchFailed() {
        doPublish("ofo_departure_fetch_failed");
        // Resets the tip to the "no bicycle" text without clearing nearbyBikeCount.
        showNearbyCount(0);
    }

    protected void onCityChanged(DepartureAddress address) {
        LogHelper.d("OperateRegion", "departure city changed");
        BikeOpenApolloFeature bikeOpenApolloFeature = BikeApollo.getFeature(BikeOpenApolloFeature.class);
        // The region and city config refresh runs only when either feature flag is on and an
        // address is present, and both calls use the city id from that address.
        if (bikeOpenApolloFeature.isShowBlueGO() || bikeOpenApolloFeature.isShowQingju()) {
            if (address != null) {
                BikeOperateRegionManager.getInstance().tryUpdate(mContext, address.getAddress().cityId);
                CityConfigManager.getInstance().refreshCityConfig(mContext, address.getAddress().cityId);
            }
        }
    }

    protected void hideDeparture() {
        departureShowing = false;
        unsubscribe("htw_home_nearby_bycycles", htwNearbyListener);
        unsubscribe("ofo_home_nearby_bycycles", ofoNearbyListener);
        // 隐藏中心图钉和提示
        mView.hidePinTip();

        // 隐藏底部附近可用单车数量
        mView.hideBottomTip();
    }

    protected void showDeparture() {
        departureShowing = true;
        mView.showPin(true);

        // 订阅附近可用单车事件
        subscribe("ofo_home_nearby_bycycles", ofoNearbyListener);
        subscribe("htw_home_nearby_bycycles", htwNearbyListener);
        // The tip starts in the "no bicycle" state until a nearby event arrives.
        showNearbyCount(0);
    }

    protected boolean canShowDepartureEntry() {
        // Always reports that the departure entry cannot be shown.
        return false;
    }

    private void showNearbyCount(int count) {
        RichTextBuilder nearbyCount = new RichTextBuilder(mContext);
        // Only zero versus non-zero matters here; the count itself is never written into the text.
        if (count == 0) {
            // 附近无可用单车
            nearbyCount.append(R.string.ofo_map_nearby_no_bicycle,
                    R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        } else {
            // 附近有可用单车
            nearbyCount.append(R.string.ofo_map_nearby_label,
                    R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        }

        mView.showBottomTip(nearbyCount.build().toString());
    }
}
