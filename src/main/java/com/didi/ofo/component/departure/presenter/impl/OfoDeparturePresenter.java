/*
 * Drives the map info window over the pickup pin for the bike product, switching between a loading
 * text, a no-bicycles text and a nearby label. Home-page show and hide events register or drop the
 * bus listeners for nearby-bicycle counts and the scanner screen. isListening, isShown and
 * isPaused decide whether a delayed refresh redraws the window now or waits for onPageResume
 * through refreshPending. The show and hide subscriptions are added in onAdd and onBackHome and
 * removed in onLeaveHome and onRemove, which also cancel any queued refresh. Address changes, drag
 * starts, loading and fetch failures are republished as ofo_departure events.
 */
package com.didi.ofo.component.departure.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import com.didi.ofo.business.model.OfoNearByBicycles;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.component.departure.presenter.AbsDeparturePresenter;
import com.didi.onecar.component.infowindow.builder.InfoWindowTextBuilder;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress;
import com.didi.sdk.util.UiThreadHandler;

public class OfoDeparturePresenter extends AbsDeparturePresenter {
    /**
     * Redraws the window from the last cached bicycleCount; it runs on the UI thread 300 ms after
     * the scanner is shown, or directly from onPageResume when a refresh was skipped.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (isListening && !isPaused) {
                mView.hideInfoWindow();
                mView.hideLoadingWindow();
                mView.setInfoWindowEnabled(true);
                showBicycleCount(bicycleCount);
            } else if (isListening) {
                // paused: refresh again once the page resumes
                refreshPending = true;
            }
        }
    };

    /**
     * Caches the total so a later refresh can redraw it, then updates the window at once; events
     * with another key or a null payload are ignored.
     */
    private EventPublisher.OnEventListener<OfoNearByBicycles> nearbyBicyclesListener = new EventPublisher.OnEventListener<OfoNearByBicycles>() {
        @Override
        public void onEvent(String msg, OfoNearByBicycles bicycles) {
            if (bicycles != null &&
                    "ofo_home_nearby_bycycles".equals(msg)) {
                bicycleCount = bicycles.total;
                showBicycleCount(bicycles.total);
            }
        }
    };

    private EventPublisher.OnEventListener<EventPublisher.NullEvent> scannerShownListener = new EventPublisher.OnEventListener<EventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, EventPublisher.NullEvent value) {
            // Queued rather than run inline; onLeaveHome and onRemove remove it, so a pending
            // refresh cannot fire after leaving home.
            UiThreadHandler.postDelayed(refreshTask, 300);
        }
    };

    private EventPublisher.OnEventListener<EventPublisher.NullEvent> departureShowListener = new EventPublisher.OnEventListener<EventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, EventPublisher.NullEvent value) {
            registerListeners();
        }
    };

    private EventPublisher.OnEventListener<EventPublisher.NullEvent> departureHideListener = new EventPublisher.OnEventListener<EventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, EventPublisher.NullEvent value) {
            unregisterListeners();
        }
    };

    /**
     * Last total from a nearby-bicycles event; it starts at 0, which showBicycleCount renders as
     * the no-bicycles text.
     */
    private int bicycleCount = 0;
    /**
     * isListening mirrors registerListeners and unregisterListeners; isShown is false between
     * onLeaveHome and onBackHome; isPaused follows page pause; refreshPending records a refresh
     * skipped while paused.
     */
    private boolean isListening = false;
    private boolean isShown = true;
    private boolean isPaused = false;
    private boolean refreshPending = false;

    public OfoDeparturePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        mView.setDefaultWindowEnabled(false);
        // Listening starts as soon as the presenter is added; the show and hide events then toggle
        // it while on the home page.
        registerListeners();
        subscribe("ofo_departure_show", departureShowListener);
        subscribe("ofo_departure_hide", departureHideListener);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        isPaused = false;
        // Replays only when on the home page; otherwise refreshPending stays set until a later
        // resume while shown.
        if (isShown && refreshPending) {
            refreshPending = false;
            refreshTask.run();
        }
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        isPaused = true;
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        isShown = true;
        registerListeners();
        subscribe("ofo_departure_show", departureShowListener);
        subscribe("ofo_departure_hide", departureHideListener);
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        isShown = false;
        unregisterListeners();
        if (refreshTask != null) {
            UiThreadHandler.removeCallbacks(refreshTask);
        }
        unsubscribe("ofo_departure_show", departureShowListener);
        unsubscribe("ofo_departure_hide", departureHideListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterListeners();
        if (refreshTask != null) {
            UiThreadHandler.removeCallbacks(refreshTask);
        }
        unsubscribe("ofo_departure_show", departureShowListener);
        unsubscribe("ofo_departure_hide", departureHideListener);
    }

    @Override
    protected void onDepartureStart() {
    }

    @Override
    protected void onDepartureEnd() {
    }

    @Override
    protected void onStartDragging() {
        publish("ofo_departure_start_dragging");
    }

    @Override
    protected void showLoading() {
        publish("ofo_departure_loading");
        InfoWindowTextBuilder windowBuilder = new InfoWindowTextBuilder(mContext);
        windowBuilder.appendText(R.string.ofo_map_nearby_loading_bicycle, R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        mView.showLoadingWindow(windowBuilder.build().toString(), windowBuilder.build().toString());
    }

    @Override
    protected void onAddressChanged(DepartureAddress address) {
        publishWithData("ofo_departure_address_change", address);
    }

    @Override
    protected void onFetchFailed() {
        publish("ofo_departure_fetch_failed");
        // bicycleCount is left unchanged, so a later refresh shows the last reported total again.
        showBicycleCount(0);
    }

    @Override
    protected void onAddressConfirmed(DepartureAddress address) {
    }

    @Override
    protected void unregisterListeners() {
        isListening = false;
        unsubscribe("ofo_home_nearby_bycycles", nearbyBicyclesListener);
        unsubscribe("ofo_home_scanner_shown", scannerShownListener);
        // Hides both windows so nothing stale remains on the map while not listening.
        mView.hideInfoWindow();
        mView.hideLoadingWindow();
    }

    @Override
    protected void registerListeners() {
        isListening = true;
        mView.setInfoWindowEnabled(true);
        subscribe("ofo_home_nearby_bycycles", nearbyBicyclesListener);//add listener for nearby bicycles.
        subscribe("ofo_home_scanner_shown", scannerShownListener);
        // Shows the no-bicycles text until the first nearby event arrives, whatever bicycleCount
        // holds.
        showBicycleCount(0);
    }

    @Override
    protected boolean shouldShowNearby() {
        return false;
    }

    /**
     * Distinguishes only zero from non-zero: totals 12 and 1 both show the nearby label string,
     * and the number itself is not put into the text.
     */
    private void showBicycleCount(int total) {
        InfoWindowTextBuilder windowBuilder = new InfoWindowTextBuilder(mContext);
        if (total == 0) {
            windowBuilder.appendText(R.string.ofo_map_nearby_no_bicycle, R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        } else {
            windowBuilder.appendText(R.string.ofo_map_nearby_label, R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        }
        mView.showInfoWindow(windowBuilder.build().toString());
    }
}
