/*
 * Renders the bike business's ride-in-progress info window from events published under
 * "htw_show_ride_info_window". Each event stores its values and builds a fresh RideInfoWindowModel
 * with up to three styled lines: distance ridden, ride time and price. A feature flag decides
 * whether the window is clickable and opens the fee-detail web page. On removal, the stored tag is
 * used to take the window off the map.
 */
package com.didi.bike.components.infowindow.onservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.htw.biz.apollo.BikeApollo;
import com.didi.bike.htw.biz.apollo.feature.BikeOnServiceBubbleApolloFeature;
import com.didi.bike.htw.biz.event.BikeOnServiceInfoWindowEvent;
import com.didi.bike.htw.utils.BikeWebUrlUtil;
import com.didi.bike.htw.utils.FormatUtil;
import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.utils.SpanBuilder;
import com.didi.onecar.component.infowindow.base.AbsInfoWindowPresenter;
import com.didi.onecar.component.infowindow.model.RideInfoWindowModel;
import com.didi.sdk.fusionbridge.FusionWebActivity;
import com.didi.sdk.webview.WebViewModel;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class BikeOnServiceInfoWindowPresenter extends AbsInfoWindowPresenter {
    /**
     * Holds the tag from the latest event; onRemove uses it to remove the window.
     */
    private String tag;
    private long time;
    private double price;
    private double metre;

    private BaseEventPublisher.OnEventListener<BikeOnServiceInfoWindowEvent> eventListener = new BaseEventPublisher.OnEventListener<BikeOnServiceInfoWindowEvent>() {
        @Override
        public void onEvent(String key, BikeOnServiceInfoWindowEvent event) {
            showRideInfo(event.tag, event.time, event.price, event.metre);
        }
    };

    public BikeOnServiceInfoWindowPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        subscribe("htw_show_ride_info_window", eventListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("htw_show_ride_info_window", eventListener);
        // If no event has arrived, tag is still null and there is no window to remove.
        if (!TextUtils.isEmpty(tag)) {
            mView.removeInfoWindow(tag);
        }
    }

    /**
     * Fields are updated before drawing, so onRemove always sees the tag of the window last shown.
     */
    private void showRideInfo(String tag, long time, double price, double meter) {
        this.tag = tag;
        this.time = time;
        this.price = price;
        this.metre = meter;
        buildInfoWindow(tag, time, price, meter);
    }

    private void buildInfoWindow(String tag, long time, double price, double metre) {
        RideInfoWindowModel windowModel = new RideInfoWindowModel();
        SpanBuilder spanItemBuilder = new SpanBuilder(mContext);
        // The distance line is added only when the formatter returns text for this distance.
        // Otherwise the first text stays unset and the window starts with ride time.
        if (!TextUtils.isEmpty(FormatUtil.getMileOnService(mContext, metre))) {
            spanItemBuilder.append(ResourceUtil.getString(mContext, R.string.bike_on_service_has_ride_distance), R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
            spanItemBuilder.append(FormatUtil.getMileOnService(mContext, metre), R.dimen.oc_map_window_text_size_middle, R.color.oc_map_window_orange);
            windowModel.setFirstText(spanItemBuilder.build());
            // Clearing lets the builder be reused, so the next line does not carry over these
            // spans.
            spanItemBuilder.clear();
        }
        spanItemBuilder.append(ResourceUtil.getString(mContext, R.string.ofo_on_service_ride_time), R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        // time is cast to int for the minute formatter.
        spanItemBuilder.append(FormatUtil.getMinute(mContext, (int) time), R.dimen.oc_map_window_text_size_middle, R.color.oc_map_window_orange);
        windowModel.setSecondText(spanItemBuilder.build());
        spanItemBuilder.clear();

        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(2);
        // At least two fraction digits are shown, and CEILING rounds up beyond the number
        // instance's default maximum of three. A price of 150 becomes 1.5 and prints as "1.50";
        // 1234.5 becomes 12.345 and prints as "12.345". Separators follow the default locale.
        format.setRoundingMode(RoundingMode.CEILING);
        // price arrives in hundredths of the displayed unit
        spanItemBuilder.append(format.format(price / 100.0), R.dimen.oc_map_window_text_size_middle, R.color.oc_map_window_orange);
        spanItemBuilder.append(ResourceUtil.getString(mContext, R.string.ofo_on_service_price_unit), R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_orange);
        windowModel.setThirdText(spanItemBuilder.build());
        windowModel.setTag(tag);

        // The feature gate decides clickability. When it is off, no click listener is set here.
        if (BikeApollo.getFeature(BikeOnServiceBubbleApolloFeature.class).allow()) {
            windowModel.setClickable(true);
            mView.setOnInfoWindowClickListener(tag, new Map.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    WebViewModel model = new WebViewModel();
                    model.url = BikeWebUrlUtil.getFeeDetail();
                    // The fee page is opened without cache and with the base parameters posted.
                    model.isSupportCache = false;
                    model.isPostBaseParams = true;
                    Intent intent = new Intent(mContext, FusionWebActivity.class);
                    intent.putExtra("web_view_model", model);
                    startActivity(intent);
                }

                @Override
                public void onInfoWindowClickLocation(int i, int i1, int i2, int i3) {
                }
            });
        } else {
            windowModel.setClickable(false);
        }

        // Every event builds a new model and hands it to the view.
        mView.showRideInfoWindow(windowModel);
    }
}
