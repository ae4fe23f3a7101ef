/*
 * Shows and hides home-page map info windows in response to two published events, forwarding each
 * payload to the view. The listeners are subscribed when the presenter is added or the user
 * returns home, and unsubscribed when leaving home or being removed. Between a leave and the next
 * return, show and hide events are therefore not handled here.
 */
package com.didi.bike.components.infowindow.home;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.components.infowindow.model.OfoCommonInfoWindowModel;
import com.didi.common.map.model.Marker;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.component.infowindow.home.BaseHomeInfoWindowPresenter;

public class OfoHomeInfoWindowPresenter extends BaseHomeInfoWindowPresenter {
    public OfoHomeInfoWindowPresenter(Context context) {
        super(context);
    }


    /**
     * Kept as a field so that the same listener instance is passed to both subscribe and
     * unsubscribe.
     */
    private BaseEventPublisher.OnEventListener<OfoCommonInfoWindowModel> showListener = new BaseEventPublisher.OnEventListener<OfoCommonInfoWindowModel>() {
        @Override
        public void onEvent(String key, OfoCommonInfoWindowModel data) {
            // A show request needs a marker and a window model; if any part is missing, the event
            // is dropped without touching the view.
            if (data == null || data.marker == null || data.windowModel == null) {
                return;
            }
            mView.showInfoWindow(data.marker, data.windowModel);
        }
    };

    private BaseEventPublisher.OnEventListener<Marker> hideListener = new BaseEventPublisher.OnEventListener<Marker>() {
        @Override
        public void onEvent(String key, Marker data) {
            // The marker is handed to the view as received.
            mView.hideInfoWindow(data);
        }
    };


    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("ofo_home_info_window_show", showListener);
        subscribe("ofo_home_info_window_hide", hideListener);
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        // Subscribing again on return is needed because onLeaveHome removed both listeners.
        subscribe("ofo_home_info_window_show", showListener);
        subscribe("ofo_home_info_window_hide", hideListener);
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        unsubscribe("ofo_home_info_window_show", showListener);
        unsubscribe("ofo_home_info_window_hide", hideListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Mirrors the subscriptions made in onAdd, so the listeners do not outlive the presenter.
        unsubscribe("ofo_home_info_window_show", showListener);
        unsubscribe("ofo_home_info_window_hide", hideListener);
    }
}
