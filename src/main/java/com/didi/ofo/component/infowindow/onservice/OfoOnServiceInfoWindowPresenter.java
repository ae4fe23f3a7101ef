/*
 * Keeps a live info window on the map during a ride, showing elapsed ride time and price. A
 * "show_ride_info_window" event sets the tag, seconds and price, renders at once, and starts a
 * one-second ticker on the UI thread. The ticker adds one second to the stored count locally and
 * redraws, without waiting for further events. onPageStart redraws from the stored state and
 * restarts the ticker. onStop unsubscribes, removes the window and cancels the ticker. Tapping the
 * window records a tracking event and opens the cost-rule web page.
 */
package com.didi.ofo.component.infowindow.onservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.ofo.business.event.OfoOnServiceInfoWindowEvent;
import com.didi.ofo.business.net.OfoH5Url;
import com.didi.ofo.business.utils.OfoRideTimeFormatUtil;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.component.infowindow.base.AbsInfoWindowPresenter;
import com.didi.onecar.component.infowindow.model.DoubleContentInfoWindowModel;
import com.didi.onecar.component.infowindow.util.SpanTextBuilder;
import com.didi.onecar.utils.TrackUtils;
import com.didi.sdk.fusionbridge.FusionWebActivity;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.webview.WebViewModel;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class OfoOnServiceInfoWindowPresenter extends AbsInfoWindowPresenter {

    /**
     * Tag of the window on display. While it is empty, the ticker counts seconds but draws nothing
     * and onStop removes nothing.
     */
    private String currentTag;
    /**
     * Seconds shown; set by each event, then raised by one per tick.
     */
    private long rideSeconds;
    private double price;

    // Advances the ride time once per second and redraws the info window
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // This is a local estimate between events: an event with time 60 shows 60, and three
            // ticks later the window shows 63.
            rideSeconds++;
            if (!TextUtils.isEmpty(currentTag)) {
                renderInfoWindow(currentTag, rideSeconds, price);
            }

            // The runnable reposts itself, so it runs until removeCallbacks is called. Every start
            // path removes it first so only one chain is pending.
            UiThreadHandler.postDelayed(this, 1000L);
        }
    };

    private EventPublisher.OnEventListener<OfoOnServiceInfoWindowEvent> showRideInfoListener = new EventPublisher.OnEventListener<OfoOnServiceInfoWindowEvent>() {
        @Override
        public void onEvent(String key, OfoOnServiceInfoWindowEvent event) {
            updateRideInfo(event.tag, event.time, event.price);
            // Removing before posting restarts the one-second wait from this event. A stream of
            // events therefore never stacks extra tickers.
            UiThreadHandler.removeCallbacks(tickRunnable);
            UiThreadHandler.postDelayed(tickRunnable, 1000L);
        }
    };

    public OfoOnServiceInfoWindowPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onPageStart repeats this subscription, with an unsubscribe first.
        subscribe("show_ride_info_window", showRideInfoListener);
    }

    @Override
    protected void onPageStart() {
        super.onPageStart();
        // Re-subscribing keeps a single listener whether or not onStop ran before this start.
        unsubscribe("show_ride_info_window", showRideInfoListener);
        subscribe("show_ride_info_window", showRideInfoListener);
        // Nothing is redrawn or ticked until an event has given a tag.
        if (!TextUtils.isEmpty(currentTag)) {
            renderInfoWindow(currentTag, rideSeconds, price);
            UiThreadHandler.removeCallbacks(tickRunnable);
            UiThreadHandler.postDelayed(tickRunnable, 1000L);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unsubscribe("show_ride_info_window", showRideInfoListener);
        if (!TextUtils.isEmpty(currentTag)) {
            // onStop only removes the window from the map. The tag, seconds and price are kept so
            // onPageStart can redraw it.
            mView.removeInfoWindow(currentTag);
        }
        // Cancelling here stops the self-reposting loop; without it the ticker would keep
        // redrawing while stopped.
        UiThreadHandler.removeCallbacks(tickRunnable);
    }


    /**
     * Stores the event values so the ticker and onPageStart can redraw from them, then draws at
     * once.
     */
    private void updateRideInfo(String tag, long rideSeconds, double price) {
        this.currentTag = tag;
        this.rideSeconds = rideSeconds;
        this.price = price;
        renderInfoWindow(tag, rideSeconds, price);
    }

    /**
     * Builds both lines of the window each time: the ride time label with its value, then the
     * price with its unit. It also re-registers the click listener for the tag before handing the
     * model to the view. The ticker calls this once a second.
     */
    private void renderInfoWindow(String tag, long rideSeconds, double price) {
        DoubleContentInfoWindowModel windowModel = new DoubleContentInfoWindowModel();
        windowModel.setClickable(true);
        SpanTextBuilder builder = new SpanTextBuilder(mContext);
        builder.append(mContext.getString(R.string.ofo_on_service_ride_time), R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        builder.append(OfoRideTimeFormatUtil.formatInfoWindowRideTime(rideSeconds), R.dimen.oc_map_window_text_size_middle, R.color.oc_map_window_orange);
        windowModel.setFirstContent(builder.build());
        // The builder is reused, so without clear() the price line would start with the ride time
        // spans.
        builder.clear();
        // The default number instance is used with a minimum of two fraction digits, and CEILING
        // rounds up whatever goes past the maximum. For example, 2.5 formats as "2.50", and 1.2341
        // becomes "1.235" under the default three-digit maximum. Grouping and decimal marks follow
        // the default locale.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setRoundingMode(RoundingMode.CEILING);
        builder.append(numberFormat.format(price), R.dimen.oc_map_window_text_size_middle, R.color.oc_map_window_orange);
        builder.append(mContext.getString(R.string.ofo_on_service_price_unit), R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_orange);
        windowModel.setSecondContent(builder.build());

        // The tag ties this model to the click listener below and to removeInfoWindow in onStop.
        windowModel.setTag(tag);

        mView.setOnInfoWindowClickListener(tag, new Map.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                TrackUtils.trackEvent("ofobill_rules_sw");
                WebViewModel webViewModel = new WebViewModel();
                // The cost-rule address is built when tapped, not when the window is drawn.
                webViewModel.url = OfoH5Url.getUrl(mContext, OfoH5Url.getCostRuleUrl(), null);
                Intent intent = new Intent(mContext, FusionWebActivity.class);
                intent.putExtra("web_view_model", webViewModel);
                // The WebViewModel travels to FusionWebActivity under the "web_view_model" extra.
                startActivity(intent);
            }

            @Override
            public void onInfoWindowClickLocation(int x, int y, int width, int height) {

            }
        });
        // Called once a second while ticking, so the view receives a fresh model for the same tag
        // each time.
        mView.updateInfoWindow(windowModel);
    }
}
