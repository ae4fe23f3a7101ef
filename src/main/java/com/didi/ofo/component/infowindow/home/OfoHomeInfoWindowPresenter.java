/*
 * Shows and hides home-page map info windows in answer to events from elsewhere. Two listeners
 * turn event payloads into calls on the view: "ofo_home_info_window_show" carries an
 * OfoCommonInfoWindowModel, and "ofo_home_info_window_hide" carries a Marker. Subscriptions are
 * made in onCreate and again in onStart, and removed in onStop and again in onDestroy. Events
 * published while the presenter is stopped are therefore not received.
 */
package com.didi.ofo.component.infowindow.home;

import android.content.Context;
import android.os.Bundle;

import com.didi.common.map.model.Marker;
import com.didi.ofo.component.infowindow.model.OfoCommonInfoWindowModel;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.component.infowindow.common.CommonInfoWindowPresenter;

public class OfoHomeInfoWindowPresenter extends CommonInfoWindowPresenter {

    private EventPublisher.OnEventListener<OfoCommonInfoWindowModel> windowShowListener = new EventPublisher.OnEventListener<OfoCommonInfoWindowModel>() {
        @Override
        public void onEvent(String key, OfoCommonInfoWindowModel model) {
            // A show event missing its model, marker or window model is dropped without error,
            // because the view needs both a marker and content.
            if (model != null && model.marker != null && model.windowModel != null) {
                mView.showInfoWindow(model.marker, model.windowModel);
            }
        }
    };
    private EventPublisher.OnEventListener<Marker> windowHideListener = new EventPublisher.OnEventListener<Marker>() {
        @Override
        public void onEvent(String key, Marker marker) {
            // Unlike show, the marker goes to hideInfoWindow without a null check.
            mView.hideInfoWindow(marker);
        }
    };

    public OfoHomeInfoWindowPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onStart subscribes these same two listeners again. How a repeated subscribe behaves
        // depends on EventPublisher.
        subscribe("ofo_home_info_window_show", windowShowListener);
        subscribe("ofo_home_info_window_hide", windowHideListener);
    }

    @Override
    protected void onStart(Bundle savedInstanceState) {
        super.onStart(savedInstanceState);
        subscribe("ofo_home_info_window_show", windowShowListener);
        subscribe("ofo_home_info_window_hide", windowHideListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribe("ofo_home_info_window_show", windowShowListener);
        unsubscribe("ofo_home_info_window_hide", windowHideListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This mirrors the onStart subscribe. onDestroy repeats the unsubscribe as well.
        unsubscribe("ofo_home_info_window_show", windowShowListener);
        unsubscribe("ofo_home_info_window_hide", windowHideListener);
    }
}
