/*
 * Routes info-window events to the view: onAdd subscribes six listeners, each under its own event
 * key, and onRemove unsubscribes the same six key and listener pairs. Each listener logs its
 * payload and passes it unchanged to the matching method of the view, cast to IInfoWindowView. The
 * listeners are fields created once per presenter, so the objects handed to unsubscribe are the
 * very ones handed to subscribe. Events published before onAdd or after onRemove are not forwarded
 * by this presenter.
 */
package com.didi.ofo.component.infowindow.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.utils.LogUtil;
import com.didi.onecar.component.infowindow.base.AbsInfoWindowPresenter;
import com.didi.onecar.component.infowindow.base.IInfoWindowView;
import com.didi.onecar.component.infowindow.model.CircleCountWrapper;
import com.didi.onecar.component.infowindow.model.CircleTwoSideWrapper;
import com.didi.onecar.component.infowindow.model.CommonInfoWindowModel;

/**
 * ofo infowindow presenter
 */
public class InfoWindowPresenter extends AbsInfoWindowPresenter {
    public InfoWindowPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Each key is bound to exactly one listener; the payload type a publisher sends under a
        // key must match that listener's generic type.
        subscribe("event_info_window_show_common", commonInfoWindowListener);
        subscribe("event_info_window_show_one_line_loading", oneLineLoadingListener);
        subscribe("event_info_window_show_two_line_loading", twoLineLoadingListener);
        subscribe("event_info_window_show_circle_count", circleCountListener);
        subscribe("event_info_window_show_circle_two_side", circleTwoSideListener);
        subscribe("event_info_window_hide", hideListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Mirrors onAdd key by key, passing the same listener field, so every subscription made
        // there is paired with a removal here.
        unsubscribe("event_info_window_show_common", commonInfoWindowListener);
        unsubscribe("event_info_window_show_one_line_loading", oneLineLoadingListener);
        unsubscribe("event_info_window_show_two_line_loading", twoLineLoadingListener);
        unsubscribe("event_info_window_show_circle_count", circleCountListener);
        unsubscribe("event_info_window_show_circle_two_side", circleTwoSideListener);
        unsubscribe("event_info_window_hide", hideListener);
    }

    /**
     * Carries a full CommonInfoWindowModel; like every listener here, it casts mView to
     * IInfoWindowView, so a view not implementing that interface fails with ClassCastException
     * when the event arrives.
     */
    private EventPublisher.OnEventListener<CommonInfoWindowModel> commonInfoWindowListener =
            new EventPublisher.OnEventListener<CommonInfoWindowModel>() {
                @Override
                public void onEvent(String key, CommonInfoWindowModel value) {
                    LogUtil.log("CommonInfoWindowModel >>> " + value);
                    ((IInfoWindowView) mView).showCommonInfoWindow(value);
                }
            };

    /**
     * The payload is a String tag, passed unchanged to showOneLineLoading; the two-line and hide
     * listeners also take a tag.
     */
    private EventPublisher.OnEventListener<String> oneLineLoadingListener =
            new EventPublisher.OnEventListener<String>() {
                @Override
                public void onEvent(String key, String value) {
                    LogUtil.log("one line loading >>> tag >>> " + value);
                    ((IInfoWindowView) mView).showOneLineLoading(value);
                }
            };

    private EventPublisher.OnEventListener<String> twoLineLoadingListener =
            new EventPublisher.OnEventListener<String>() {
                @Override
                public void onEvent(String key, String value) {
                    LogUtil.log("two line loading >>> tag >>> " + value);
                    ((IInfoWindowView) mView).showTwoLineLoading(value);
                }
            };

    /**
     * Carries a CircleCountWrapper to showCircleCount.
     */
    private EventPublisher.OnEventListener<CircleCountWrapper> circleCountListener =
            new EventPublisher.OnEventListener<CircleCountWrapper>() {
                @Override
                public void onEvent(String key, CircleCountWrapper value) {
                    LogUtil.log("CircleCountWrapper >>> " + value);
                    ((IInfoWindowView) mView).showCircleCount(value);
                }
            };

    private EventPublisher.OnEventListener<CircleTwoSideWrapper> circleTwoSideListener =
            new EventPublisher.OnEventListener<CircleTwoSideWrapper>() {
                @Override
                public void onEvent(String key, CircleTwoSideWrapper value) {
                    LogUtil.log("CircleTwoSideWrapper >>> " + value);
                    ((IInfoWindowView) mView).showCircleTwoSide(value);
                }
            };

    /**
     * Hiding is driven by the same tag form as the loading listeners, passed straight to the
     * view's hide.
     */
    private EventPublisher.OnEventListener<String> hideListener =
            new EventPublisher.OnEventListener<String>() {
                @Override
                public void onEvent(String key, String value) {
                    LogUtil.log("hide >>> tag >>> " + value);
                    ((IInfoWindowView) mView).hide(value);
                }
            };
}
