/*
 * Shows the ofo ride-in-progress info window and keeps its ride time ticking locally. An event
 * under "show_ride_info_window" stores the tag, time and price, draws the window, and restarts a
 * one-second loop on the UI thread handler. Each pass of the loop increments time and redraws with
 * the stored values. Removal unsubscribes, removes the window by tag and stops the loop. The
 * window is built as clickable and opens the cost-rule web page.
 */
package com.didi.bike.components.infowindow.onservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.ofo.business.event.OfoOnServiceInfoWindowEvent;
import com.didi.ofo.business.net.OfoH5Url;
import com.didi.ofo.business.utils.OfoRideTimeFormatUtil;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.utils.SpanBuilder;
import com.didi.onecar.utils.TrackUtils;
import com.didi.onecar.component.infowindow.base.AbsInfoWindowPresenter;
import com.didi.onecar.component.infowindow.model.RideInfoWindowModel;
import com.didi.sdk.fusionbridge.FusionWebActivity;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.webview.WebViewModel;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class OfoOnServiceInfoWindowPresenter extends AbsInfoWindowPresenter {
    /**
     * Shared by the event listener and tickRunnable: each event resets these values, and each tick
     * advances time.
     */
    private String tag;
    private long time;
    private double price;

    // advances the ride time once per second and redraws the window
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick adds one. An event with time 60 shows 61 after the first tick, 62 after
            // the next, and so on.
            time++;
            // While tag is empty, ticks still advance time but draw nothing.
            if (!TextUtils.isEmpty(tag)) {
                buildInfoWindow(tag, time, price);
            }
            // Reposting itself keeps the loop alive until onRemove, or the next event, removes the
            // pending callback.
            UiThreadHandler.postDelayed(this, 1000);
        }
    };

    private BaseEventPublisher.OnEventListener<OfoOnServiceInfoWindowEvent> eventListener = new BaseEventPublisher.OnEventListener<OfoOnServiceInfoWindowEvent>() {
        @Override
        public void onEvent(String key, OfoOnServiceInfoWindowEvent event) {
            showRideInfo(event.tag, event.time, event.price);
            // Removing first leaves exactly one pending tick. Without it, repeated events would
            // stack loops and time would advance several steps per second.
            UiThreadHandler.removeCallbacks(tickRunnable);
            UiThreadHandler.postDelayed(tickRunnable, 1000);
        }
    };

    public OfoOnServiceInfoWindowPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        subscribe("show_ride_info_window", eventListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("show_ride_info_window", eventListener);
        if (!TextUtils.isEmpty(tag)) {
            mView.removeInfoWindow(tag);
        }
        // Without this, the loop would keep posting and redrawing after the presenter is gone.
        UiThreadHandler.removeCallbacks(tickRunnable);
    }

    private void showRideInfo(String tag, long time, double price) {
        this.tag = tag;
        this.time = time;
        this.price = price;
        buildInfoWindow(tag, time, price);
    }

    private void buildInfoWindow(String tag, long time, double price) {
        RideInfoWindowModel windowModel = new RideInfoWindowModel();
        // Always clickable here, unlike the bike presenter, whose clickability is gated by a
        // feature flag.
        windowModel.setClickable(true);

        SpanBuilder spanItemBuilder = new SpanBuilder(mContext);
        spanItemBuilder.append(ResourceUtil.getString(mContext, R.string.ofo_on_service_ride_time), R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        // Ride time is formatted from the locally ticking value, so the text changes every second.
        spanItemBuilder.append(OfoRideTimeFormatUtil.formatInfoWindowRideTime(time), R.dimen.oc_map_window_text_size_middle, R.color.oc_map_window_orange);
        windowModel.setFirstText(spanItemBuilder.build());
        spanItemBuilder.clear();

        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(2);
        format.setRoundingMode(RoundingMode.CEILING);
        // price is formatted as given, with no division by 100; for example, 2.5 prints as "2.50".
        spanItemBuilder.append(format.format(price), R.dimen.oc_map_window_text_size_middle, R.color.oc_map_window_orange);
        spanItemBuilder.append(ResourceUtil.getString(mContext, R.string.ofo_on_service_price_unit), R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_orange);
        windowModel.setThirdText(spanItemBuilder.build());
        windowModel.setTag(tag);

        // The click listener is set again on every redraw, including each tick, always keyed by
        // the current tag.
        mView.setOnInfoWindowClickListener(tag, new Map.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The click is tracked before the cost-rule page opens.
                TrackUtils.trackEvent("ofobill_rules_sw");
                WebViewModel model = new WebViewModel();
                model.url = OfoH5Url.getUrl(mContext, OfoH5Url.getCostRuleUrl(), null);
                Intent intent = new Intent(mContext, FusionWebActivity.class);
                intent.putExtra("web_view_model", model);
                startActivity(intent);
            }

            @Override
            public void onInfoWindowClickLocation(int i, int i1, int i2, int i3) {
            }
        });
        // Every event and every tick hand a new model to the view.
        mView.showRideInfoWindow(windowModel);
    }

}
